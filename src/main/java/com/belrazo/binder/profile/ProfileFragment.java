/*
 * Builds a read-only profile view from UserModel's stored values each time the view is created, so
 * it shows whatever was saved last.
 */
package com.belrazo.binder.profile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrazo.binder.contacts.ContactUtils;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.widget.MXAvatarImageView;
import com.nqsky.betalk.R;

/** Shows the user's profile: avatar, name, email and phone. */
public class ProfileFragment extends Fragment {
    /**
     * Holds the simple class name, "ProfileFragment".
     */
    public static final String TAG = ProfileFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // Values are read here once; with no stored avatar path the avatar shows initials built
        // from the names, and a null phone number leaves its line empty.
        UserModel user = UserModel.getInstance();
        ((MXAvatarImageView) root.findViewById(R.id.iv_avatar)).setAvatar(user.getAvatarPath(),
                ContactUtils.getInitials(user.getFirstName(), user.getLastName()));
        ((TextView) root.findViewById(R.id.tv_name)).setText(user.getDisplayName());
        ((TextView) root.findViewById(R.id.tv_email)).setText(user.getEmail());
        ((TextView) root.findViewById(R.id.tv_phone)).setText(user.getPhoneNumber());
        return root;
    }
}
