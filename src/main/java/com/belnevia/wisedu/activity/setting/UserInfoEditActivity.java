/*
 * Edits one text field of a user passed in the intent and saves the whole user object back. The
 * intent supplies the user, which field, the old value and the title. save writes the text into
 * the matching field and calls updateSimpleUser. Only a successful update sets RESULT_OK and
 * finishes. On error the screen stays open.
 */
package com.belnevia.wisedu.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.google.inject.Inject;

import unnamed.AsyncCallback;
import unnamed.ErrorHandler;

/**
 * Edits one field of the signed-in user ("whichItem": 0 nickname, 6 QQ, 7 e-mail), saves the user
 * through the identity service and returns the new value as "newValue". Going back returns no
 * data.
 */
public class UserInfoEditActivity extends AbsActivity {

    @Inject
    private OIdentityService.AsyncIface identityService;
    private OUser user;
    private int whichItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (OUser) getIntent().getSerializableExtra("user");
        // Defaults to 0, the nickname, when the extra is absent.
        whichItem = getIntent().getIntExtra("whichItem", 0);
        setContentView(R.layout.activity_user_info_edit);
        final EditText valueEdit = (EditText) findViewById(R.id.user_info_edit_value);
        valueEdit.setText(getIntent().getStringExtra("oldValue"));
        findViewById(R.id.user_info_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(valueEdit.getText().toString());
            }
        });
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setMode(3);
        titleBar.setTitleName(getIntent().getStringExtra("title"));
    }

    private void save(final String newValue) {
        // Any other value changes no field but still saves the user and returns the text as
        // newValue.
        switch (whichItem) {
            case 0:
                user.setNickname(newValue);
                break;
            case 6:
                user.setQq(newValue);
                break;
            case 7:
                user.setEmail(newValue);
                break;
        }
        identityService.updateSimpleUser(user, new AsyncCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                Intent data = new Intent();
                data.putExtra("newValue", newValue);
                setResult(RESULT_OK, data);
                // The result carries only the text, not the saved user.
                finish();
            }

            @Override
            public void onError(Exception exception) {
                // Nothing is returned and the activity stays open. The user object keeps the new
                // value, so a later save sends it again.
                ErrorHandler.handle(getApplicationZ(), exception);
            }
        });
    }
}
