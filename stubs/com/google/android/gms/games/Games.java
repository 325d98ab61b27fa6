package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games' entry point (not served), under the shrunk names
 * PlayGamesManager uses: c is the Games API and b its sign-in scope, given to the client
 * builder; a(client) signs the player out, which here has nothing to undo.
 */
public final class Games {
    public static final Object c = "Games.API";
    public static final Object b = "Games.SCOPE_GAMES";

    private Games() {
    }

    public static void a(GoogleApiClient client) {
    }
}
