/*
 * Stand-in for Google Play Games services: the API names, and leaderboards that keep the
 * player's highest score for each leaderboard id in the stand-in's preferences.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "games";

	public static final class Leaderboards {
		public static void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
			SharedPreferences store = GoogleApiClient.store(client.getContext());
			// Always keeps the higher score, unlike the service, where a leaderboard may rank
			// lower scores first.
			if (score > store.getLong("score_" + leaderboardId, Long.MIN_VALUE))
				store.edit().putLong("score_" + leaderboardId, score).commit();
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("leaderboard", leaderboardId)
					.putExtra("score", GoogleApiClient.store(client.getContext()).getLong("score_" + leaderboardId, 0));
		}
	}
}
