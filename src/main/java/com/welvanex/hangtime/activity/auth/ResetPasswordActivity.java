package com.welvanex.hangtime.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.AuthApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.util.AppLog;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to mail a password reset link to the e-mail the user enters, then returns to
 * the login screen.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private static final String TAG = "ResetPasswordActivity";

    private EditText mEmailField;
    private Button mResetButton;

    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, ResetPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEmailField = findViewById(R.id.reset_password_email);
        mResetButton = findViewById(R.id.reset_password_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickReset();
            }
        });
    }

    private void onClickReset() {
        String email = mEmailField.getText().toString().trim();
        if (email.isEmpty()) {
            mEmailField.setError(getString(R.string.error_field_required));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailField.setError(getString(R.string.error_email_invalid));
            return;
        }
        mResetButton.setEnabled(false);
        ThorApiClient.getClient().create(AuthApi.class)
                .resetPassword(new AuthApi.ResetPasswordRequest(email))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        mResetButton.setEnabled(true);
                        if (response.isSuccessful()) {
                            Toast.makeText(ResetPasswordActivity.this, R.string.reset_password_sent, Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            mEmailField.setError(getString(R.string.error_generic));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        AppLog.e(TAG, "(onClickReset) " + t);
                        mResetButton.setEnabled(true);
                        Toast.makeText(ResetPasswordActivity.this, R.string.error_internet_connection, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
