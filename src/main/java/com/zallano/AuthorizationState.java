/*
 * Holds sign-up and invitation state, mirrored in the "user_onboarding" preferences file. The
 * constructor loads every field from that file, and each setter updates its field and persists it
 * right away. Invite info is stored as JSON text and parsed back with the app's object mapper. A
 * parse failure is logged and leaves the field null; a serialize failure is logged and leaves the
 * stored value unchanged. clear() resets all fields and wipes the whole file.
 */
package com.zallano;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.model.InviteInfo;
import com.zallano.util.JsonUtils;

import java.io.IOException;

public class AuthorizationState {
    public Context context;

    public String signupState;
    public String inviteState;
    public InviteInfo inviteInfo;
    public String inviteCode;
    public boolean inviteAccepted;
    public String inviteMode;

    public AuthorizationState(Context context) {
        this.context = context;

        signupState = context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .getString("signup_state", null);

        inviteState = context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .getString("invite_state", null);

        inviteCode = context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .getString("invite_code", null);

        inviteAccepted = context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .getBoolean("invite_accepted", false);

        // Invite mode prefers the boolean key "is_invite_code" when present, mapping true to
        // "invite_code" and false to "join_url"; "invite_mode" is read only without it.
        // setInviteMode writes only "invite_mode", so while "is_invite_code" exists it takes
        // precedence on the next load.
        inviteMode = context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .contains("is_invite_code") ? context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .getBoolean("is_invite_code", false) ? "invite_code" : "join_url" : context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .getString("invite_mode", null);

        try {
            String inviteInfoString = context.getSharedPreferences("user_onboarding", MODE_PRIVATE).getString("invite_info", null);
            // A missing key leaves inviteInfo null without parsing.
            if (inviteInfoString != null) {
                inviteInfo = Twist.getObjectMapper().readValue(inviteInfoString, InviteInfo.class);
            }
        } catch (IOException e) {
            // Only IOException is caught, and every other field is already loaded by this point.
            LoggerKt.error("AuthorizationState", "Error parsing invite info", e);
        }
    }

    public void clear() {
        signupState = null;
        inviteState = null;
        inviteInfo = null;
        inviteCode = null;
        inviteAccepted = false;
        inviteMode = null;
        context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .edit().clear().apply();
    }

    public void setInviteInfo(InviteInfo inviteInfo) {
        // The field is set before serializing, so after a serialization error memory and storage
        // differ until the next successful write.
        this.inviteInfo = inviteInfo;

        try {
            String inviteInfoString = JsonUtils.toJson(inviteInfo);
            context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                    .edit().putString("invite_info", inviteInfoString).apply();
        } catch (IOException e) {
            LoggerKt.error("AuthorizationState", "Error serializing invite info", e);
        }
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        // Takes effect in memory at once; apply() persists asynchronously.
        context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .edit().putString("invite_code", this.inviteCode).apply();
    }

    public void setInviteAccepted(boolean inviteAccepted) {
        this.inviteAccepted = inviteAccepted;
        context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .edit().putBoolean("invite_accepted", this.inviteAccepted).apply();
    }

    public void setInviteMode(String inviteMode) {
        this.inviteMode = inviteMode;
        context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
                .edit().putString("invite_mode", this.inviteMode).apply();
    }

    @Override
    public String toString() {
        return "AuthorizationState{" +
                "mSignupState=" + signupState +
                ", mInviteState=" + inviteState +
                ", mInviteInfo=" + inviteInfo +
                ", mInviteCode=" + inviteCode +
                ", mInviteAccepted=" + inviteAccepted +
                ", mInviteMode=" + inviteMode +
                '}';
    }
}
