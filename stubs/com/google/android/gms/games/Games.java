// Stand-in for Play Games' Games: keeps submitted scores and achievement progress in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {
	public static final Object API = "Games.API";
	public static final Object SCOPE_GAMES = "games";

	public static class Leaderboards {
		public static final Map<String, Long> scores = new HashMap<>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		/**
		 * Keeps the higher score in memory, ignoring client; the library sends it to the service,
		 * where some leaderboards rank lower scores better.
		 */
		public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = scores.get(leaderboardId);
			if (best == null || score > best) scores.put(leaderboardId, score);
		}
	}

	public static class Achievements {
		/** Steps per achievement; -1 = unlocked. */
		public static final Map<String, Integer> progress = new HashMap<>();

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static synchronized void unlock(GoogleApiClient client, String id) {
			progress.put(id, -1);
		}

		public static synchronized void setSteps(GoogleApiClient client, String id, int steps) {
			Integer now = progress.get(id);
			if (now == null || (now >= 0 && steps > now)) progress.put(id, steps);
		}
	}
}
