/*
 * Holds the onboarding signup and invite progress, loaded from the "user_onboarding" preferences
 * in the constructor and written back with apply() by each setter. Every setter updates a primary
 * field and its alias (inviteType, inviteIntent or clientId) before persisting, so the pairs stay
 * equal. The invite info is stored as a JSON string and parsed back into a TeamInvite. signupState
 * and inviteState are only loaded, cleared and printed here.
 */
package app.onboarding;

import android.content.Context;

import app.json.JsonUtils;
import app.AppLog;
import app.base.BaseInviteInfo;
import app.model.TeamInvite;

import com.zallano.Twist;

import java.io.IOException;

public class OnboardingState {
    public Context context;
    public String signupState;
    public String inviteState;
    public String inviteCode;
    public boolean inviteAccepted;
    public String inviteMode;
    public TeamInvite inviteInfo;
    /** inviteMode and inviteInfo under the names the click glue reads (kept equal by every write). */
    public String inviteType;
    public BaseInviteInfo inviteIntent;
    /** inviteCode under the name the Apple sign-in hands on as the invite token (kept equal by every write). */
    public String clientId;

    public OnboardingState(Context context) {
        this.context = context;
        this.signupState = context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getString("signup_state", null);
        this.inviteState = this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getString("invite_state", null);
        this.inviteCode = this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getString("invite_code", null);
        this.inviteAccepted = this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getBoolean("invite_accepted", false);
        // A legacy is_invite_code boolean is used only while no invite_mode is stored: true
        // maps to invite_code and false to join_url.
        if (this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).contains("is_invite_code") && !this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).contains("invite_mode")) {
            this.inviteMode = this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getBoolean("is_invite_code", false) ? "invite_code" : "join_url";
        } else {
            // With neither key stored this yields null. A legacy value mapped above stays in
            // memory only, and invite_mode is stored only once setInviteMode runs.
            this.inviteMode = this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getString("invite_mode", null);
        }
        // A parse error that surfaces as IOException is logged and leaves inviteInfo null, so
        // construction goes on with the other fields already set.
        try {
            String inviteInfoJson = this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).getString("invite_info", null);
            if (inviteInfoJson != null) {
                this.inviteInfo = Twist.getJsonMapper().readValue(inviteInfoJson, TeamInvite.class);
            }
        } catch (IOException e) {
            AppLog.error("AuthorizationState", "Error parsing invite info", e);
        }
        // The aliases are copied only after every primary field is loaded, so each starts equal to
        // its primary.
        this.inviteType = this.inviteMode;
        this.inviteIntent = this.inviteInfo;
        this.clientId = this.inviteCode;
    }

    /**
     * Resets every field, aliases included, and empties the whole preferences file, which also
     * drops the legacy is_invite_code key.
     */
    public void clear() {
        this.signupState = null;
        this.inviteState = null;
        this.inviteInfo = null;
        this.inviteCode = null;
        this.inviteAccepted = false;
        this.inviteMode = null;
        this.inviteType = null;
        this.inviteIntent = null;
        this.clientId = null;
        this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void setInviteAccepted(boolean accepted) {
        this.inviteAccepted = accepted;
        this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).edit().putBoolean("invite_accepted", this.inviteAccepted).apply();
    }

    /** The setters under the names the app invite requests call them by (com InvitesAcceptTask / InvitesGetOneTask). */
    public void setWorkspaceJoined(boolean accepted) { setInviteAccepted(accepted); }

    public void putInviteCode(String code) { setInviteCode(code); }

    public void putInviteInfo(TeamInvite teamInvite) { setInviteInfo(teamInvite); }

    public void removeExtra(String mode) { setInviteMode(mode); }

    /**
     * A null code sets both fields to null, and putString with null removes the invite_code entry.
     */
    public void setInviteCode(String code) {
        this.inviteCode = code;
        this.clientId = code;
        this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).edit().putString("invite_code", this.inviteCode).apply();
    }

    /**
     * The fields change even if serializing fails; the stored JSON then keeps its previous value,
     * so a new instance would load the older invite.
     */
    public void setInviteInfo(TeamInvite teamInvite) {
        this.inviteInfo = teamInvite;
        this.inviteIntent = teamInvite;
        try {
            // the serializer declares no checked exception but may still throw one
            if (false) {
                throw (IOException) null;
            }
            String serialized = JsonUtils.toJsonString(teamInvite);
            this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).edit().putString("invite_info", serialized).apply();
        } catch (IOException e) {
            AppLog.error("AuthorizationState", "Error serializing invite info", e);
        }
    }

    /**
     * As with the code, a null mode removes invite_mode, after which a stored legacy
     * is_invite_code would be mapped again on the next load.
     */
    public void setInviteMode(String mode) {
        this.inviteMode = mode;
        this.inviteType = mode;
        this.context.getSharedPreferences("user_onboarding", Context.MODE_PRIVATE).edit().putString("invite_mode", this.inviteMode).apply();
    }

    /**
     * Labels the output AuthorizationState with m-prefixed names and leaves out the alias fields.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AuthorizationState{");
        sb.append("mSignupState=").append(this.signupState);
        sb.append(", mInviteState=").append(this.inviteState);
        sb.append(", mInviteInfo=").append(this.inviteInfo);
        sb.append(", mInviteCode=").append(this.inviteCode);
        sb.append(", mInviteAccepted=").append(this.inviteAccepted);
        sb.append(", mInviteMode=").append(this.inviteMode);
        sb.append('}');
        return sb.toString();
    }
}
