/*
 * Lets the user edit first and last name in two text fields, prefilled from the contact given
 * through setUser. Tapping save trims both values, stores them through UserModel, which posts a
 * profile event, and then navigates back.
 */
package com.belrazo.binder.profile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.util.NavigationUtils;
import com.nqsky.betalk.R;

/** Edits the user's first and last name; Done saves them and leaves the editor. */
public class ProfileEditFragment extends Fragment {
    private ContactInfo user;
    private EditText firstNameEdit;
    private EditText lastNameEdit;

    /**
     * Must be called before onCreateView, which reads the names from this contact.
     */
    public void setUser(ContactInfo user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        firstNameEdit = (EditText) root.findViewById(R.id.et_first_name);
        lastNameEdit = (EditText) root.findViewById(R.id.et_last_name);
        firstNameEdit.setText(user.getFirstName());
        lastNameEdit.setText(user.getLastName());
        // Not the fragment itself: the host sends its bar's clicks to fragments that listen.
        root.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name made only of spaces is saved as an empty string.
                UserModel.getInstance().saveProfile(firstNameEdit.getText().toString().trim(),
                        lastNameEdit.getText().toString().trim());
                // Runs after saveProfile, so the stored names are already updated when the
                // previous screen shows again; goBack pops this fragment or leaves the activity.
                NavigationUtils.goBack(getActivity());
            }
        });
        return root;
    }
}
