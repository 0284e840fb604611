/*
 * Feedback screen. It prefills the email from Profile, checks the email and the message when send
 * is tapped, and hands valid input to FeedbackViewModel. At the same moment it saves the email to
 * Profile and the "settings" preferences, before the send result is known. It watches the view
 * model's isSend flag: when it turns true, it shows a thank-you ToastDialog, clears the message
 * and resets the flag. Invalid input produces a warning ToastDialog instead, and nothing is sent.
 */
package com.zenviro.probivauto.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.ui.dialogs.ToastDialog;

public class FeedbackFragment extends Fragment {

    private FeedbackViewModel feedbackViewModel;
    private EditText email;
    private EditText message;
    private LinearLayout buttonSend;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Scoped to the fragment, so isSend outlives view recreation; that is why the observer
        // below resets it.
        feedbackViewModel =
                new ViewModelProvider(this).get(FeedbackViewModel.class);
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);
        initialViews(root);
        // The field is prefilled only when a stored email exists and is non-empty.
        if (Profile.getEmail() != null && !Profile.getEmail().isEmpty())
            email.setText(Profile.getEmail());
        buttonSend.setOnClickListener(view -> {
            String emailString = email.getText().toString();
            String messageString = message.getText().toString();
            // The email is checked before the message, so a bad email and an empty message
            // together show only the email warning.
            if (isValidEmail(emailString)) {
                if (!messageString.isEmpty()) {
                    feedbackViewModel.sendFeedback(emailString, messageString);
                    Activity activity = getActivity();
                    // If the fragment is detached, the feedback is still sent, but the email is
                    // not saved to Profile or to the preferences.
                    if (activity != null) {
                        Profile.setEmail(emailString);
                        activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                                .edit()
                                .putString("email", emailString)
                                .apply();
                    }
                }else{
                    ToastDialog.getInstance(getContext(),"Внимание!","Вы забыли написать нам сообщение!");
                }
            } else {
                ToastDialog.getInstance(getContext(),"Внимание!","Вы ввели некорректный e-mail адрес!");
            }
        });
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. The
        // initial false value triggers nothing.
        feedbackViewModel.getIsSend().observe(getViewLifecycleOwner(), isSend -> {//отследили изменение состояния
                if(isSend) {
                    ToastDialog.getInstance(getContext(),"Спасибо!","Мы получили ваше письмо и\u00A0ответим как можно скорее!");
                    email.clearAnimation();
                    // Only the message is cleared; the email stays filled in for the next message.
                    message.setText("");
                    // Consumed, so a new view of this fragment does not thank again.
                    feedbackViewModel.getIsSend().setValue(false);

                }
        });
        return root;
    }

    private void initialViews(View root) {
        email = root.findViewById(R.id.email);
        message = root.findViewById(R.id.message);
        buttonSend = root.findViewById(R.id.buttonSend);
    }
    private boolean isValidEmail(CharSequence target) {
        if (!TextUtils.isEmpty(target)) {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } else {
            return false;
        }
    }
}
