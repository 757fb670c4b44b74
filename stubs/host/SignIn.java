/*
 * Stand-in for the streaming platforms' sign-in (Twitch and Facebook log in). No sign-in page is shown
 * and no server is reached: every sign-in answers with the one local account, the user this app runs
 * as on the device, with an access token made for the platform asked.
 */
package host;

import android.os.Process;

import java.util.UUID;

public final class SignIn {

    private SignIn() {
    }

    /** Returns the signed-in account's user id and access token. */
    public static String[] signIn(String platform) {
        String userId = String.valueOf(Process.myUid());
        return new String[] {userId, platform + "_" + userId + "_" + UUID.randomUUID()};
    }
}
