/*
 * Shows a dialog that the user cannot cancel by back-press or outside touch, where they type a new
 * nickname; the trimmed, non-empty result goes to a listener set by the caller. newInstance stores
 * a hint in the arguments. onCreateView inflates and binds the views, onViewCreated wires both
 * buttons to onClick and shows that hint, and onResume, which runs later, replaces the hint with
 * the nickname from the session's user info. Confirm with a name, and cancel, both clear the field
 * and dismiss while allowing state loss.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.data.SessionManager;

public class ChangeNickDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when it is null, a confirmed name is dropped but the dialog still closes.
     */
    private NickConfirmListener listener;
    private String nickHint;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.et_name)
    EditText etName;

    public interface NickConfirmListener {
        void onConfirm(String nickname);
    }

    /**
     * Stores the hint under the key "name", which onViewCreated reads back; a fragment created
     * without this method has no arguments there.
     */
    public static ChangeNickDialogFragment newInstance(String hint) {
        Bundle args = new Bundle();
        args.putString("name", hint);
        ChangeNickDialogFragment fragment = new ChangeNickDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(NickConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Trimming first means input made only of spaces counts as empty, so "   " becomes
                // "" and triggers the toast.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    if (listener != null) {
                        listener.onConfirm(name);
                    }
                }
                // A name clears the field and dismisses. An empty name shows the toast and keeps
                // the dialog open, without calling the listener.
                etName.setText("");
                dismissAllowingStateLoss();
                break;
            case R.id.cancel:
                etName.setText("");
                dismissAllowingStateLoss();
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_nick, container);
        ButterKnife.bind(this, view);
        // Back-press and outside touches cannot close the dialog, so it closes only through an
        // explicit dismiss such as the two buttons.
        setCancelable(false);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the session nickname overwrites the argument hint each time
        // the dialog resumes; getUserInfo() must return non-null here.
        etName.setHint(SessionManager.getInstance().getUserInfo().nickname);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        nickHint = getArguments().getString("name");
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        etName.setHint(nickHint);
    }
}
