/*
 * Connects a Cocos2d-x JavaScript game to Play Games saved snapshots. JS calls saveToGooglePlay or
 * loadFromGooglePlay; both go through startSave, which signs the player in if needed and then
 * writes mSaveGameData into the snapshot or reads it back. Results return to JS as
 * SavedGames.nativeGPLoadCB or SavedGames.nativeGPSaveCB, evaluated on the GL thread after a 100
 * ms delay. All state is static: the context and activity from init, the snapshots client, the
 * current save name, the pending save data, and actionType, which sends generic failures to the
 * load or save callback. The snapshot picker and conflict screens report back through
 * onActivityResult, which the host activity has to forward.
 */
package org.cocos2dx.javascript.GPSaveGame;

import resources.StringRes;

import logging.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Holds only static members, so one save session exists per process. init must run before any
 * other call, because mContext and mActivity are used without checks.
 */
public class GPSavedgame {

	private static final String TAG = "GPSavedgame";
	// request codes we use when invoking an external activity
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_LIST_SAVED_GAMES = 9002;
	/**
	 * Only RC_LIST_SAVED_GAMES is passed to startActivityForResult in this class, by
	 * showSnapshots; onActivityResult also matches the other codes.
	 */
	private static final int RC_SELECT_SNAPSHOT = 9003;
	private static final int RC_SAVE_SNAPSHOT = 9004;
	private static final int RC_LOAD_SNAPSHOT = 9005;


	// local savegame file name
	private static String currentSaveName = "snapshotBSS";
	/**
	 * Makes startSave call PlayGamesSdk.initialize only on its first run in the process.
	 */
	private static Boolean isInit = false;

	private static ProgressDialog mLoadingDialog;

	// current save game data
	private static String mSaveGameData;

	/**
	 * Set by startSave once the player is authenticated and cleared by onDisconnected. Every
	 * snapshot call reads it, so showSnapshots and the snapshot methods need a successful
	 * startSave first.
	 */
	private static SnapshotsClient mSnapshotsClient;
	/**
	 * Fetched again on each startSave and used there for isAuthenticated and signIn.
	 */
	private static GamesSignInClient mGoogleSignInClient;

	// Local convenience pointers
	private static Context mContext;
	/**
	 * The same object as mContext, cast in init, so init throws ClassCastException if the context
	 * is not an Activity.
	 */
	private static Activity mActivity;

	/**
	 * Picks which JS callback a generic failure goes to: 0 means load, any other value means save.
	 * saveToGooglePlay and saveSnapshot set it to 1, loadFromGooglePlay and loadFromSnapshot to 0.
	 */
	private static int actionType = 0;

	/**
	 * Two hops: new Handler() posts to the looper of the calling thread after 100 ms, then
	 * runOnGLThread moves the call to the thread where the JS engine runs. Task listeners here run
	 * on the main thread by default, which has a looper.
	 */
	public static void callJsLoadCB(final boolean success, final String data) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Logger.info(TAG, "callJsLoadCBFunc() mSaveGameData=" + data);
						// Escape the data so it stays inside the single-quoted JS string literal
						String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
								.replace("\n", "\\n").replace("\r", "\\r");
						// Example: success true and data a'b give
						// SavedGames.nativeGPLoadCB(true,'a\'b');. A null data makes escaped null,
						// so JS receives the text 'null'.
						String js = "SavedGames.nativeGPLoadCB(" + success + ",'" + escaped + "');";
						Cocos2dxJavascriptJavaBridge.evalString(js);
					}
				});
			}
		}, 100);
	}

	/**
	 * Sends the snapshot's last-modified timestamp to JS as a quoted string. Example: a timestamp
	 * of 12345 gives nativeGPSaveCB(true,'12345'), and null metadata gives '0'.
	 */
	public static void callJsSaveCompleted(final boolean success, final SnapshotMetadata snapshotMetadata) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						long time = 0;
						if (snapshotMetadata != null) {
							time = snapshotMetadata.getLastModifiedTimestamp();
						}
						Logger.info(TAG, "callJsSaveCompletedFunc() time=" + time);
						String js = "SavedGames.nativeGPSaveCB(" + success + ",'" + time + "');";
						Cocos2dxJavascriptJavaBridge.evalString(js);
					}
				});
			}
		}, 100);
	}


	/**
	 * Common failure path for the Task listeners. It takes a status code only from ApiException,
	 * so other exceptions log status 0. It formats and logs the message, then reports failure to
	 * JS through the callback that actionType picks.
	 */
	private static void handleException(Exception e, String details) {
		int status = 0;

		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}

		// The format resource receives three arguments in order: details, status code and the
		// exception.
		String message = mContext.getString(StringRes.handleExceptionFormat, details, status, e);

		Logger.error(TAG, "handleException = " + message);

		// Snapshot status codes: not found, contents unavailable, folder unavailable
		if (status == 26570) {
			Logger.error(TAG, "Error: Snapshot not found");
		} else if (status == 26572) {
			Logger.error(TAG, "Error: Snapshot contents unavailable");
		} else if (status == 26575) {
			Logger.error(TAG, "Error: Snapshot folder unavailable");
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Logger.info(TAG, "handleException() call js");
						// actionType is read when the runnable runs, 100 ms later, not when the
						// error occurred. An action started in between changes which callback gets
						// the failure.
						if (actionType == 0) {
							String js = "SavedGames.nativeGPLoadCB(false,'');";
							Cocos2dxJavascriptJavaBridge.evalString(js);
						} else {
							// Unlike callJsSaveCompleted, this sends an empty string instead of a
							// timestamp.
							String js = "SavedGames.nativeGPSaveCB(false,'');";
							Cocos2dxJavascriptJavaBridge.evalString(js);
						}
					}
				});
			}
		}, 100);
	}


	/**
	 * Stores the context for string resources, dialogs and the Play Games clients. No client is
	 * created here; startSave does that.
	 */
	public static void init(Context context) {
		mContext = context;
		mActivity = (Activity) context;
		Logger.info(TAG, "GPSavedgame init()");
	}

	/**
	 * Loads a snapshot picked in a UI, opened by its metadata through waitForClosedAndOpen. Only a
	 * success listener is attached; open failures reach JS through handleException, which uses the
	 * load callback because actionType is 0. When data is null, no JS callback is sent.
	 */
	private static void loadFromSnapshot(final SnapshotMetadata metadata) {
		actionType = 0;
		showProgressDialog();
		// Load the game data from the Snapshot
		waitForClosedAndOpen(metadata)
				.addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
					@Override
					public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
						Snapshot snapshot = result.getData();
						// Check if there is a conflict.  If there is a conflict wait for user to select the resolved state.
						if (snapshot == null) {
							Log.w(TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
						} else {
							try {
								// readSavedGame calls callJsLoadCB itself on success, so only the
								// IOException path reports here.
								readSavedGame(snapshot);
								Logger.error(TAG, "Snapshot loaded.");
							} catch (IOException e) {
								Log.e(TAG, "Error while reading snapshot contents: " + e.getMessage());
								callJsLoadCB(false, "");
							}
						}
						// Dispose and close snapshot
						SnapshotCoordinator.getInstance()
								.discardAndClose(mSnapshotsClient, snapshot)
								.addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(@NonNull Exception e) {
										handleException(e, "There was a problem discarding the snapshot!");
									}
								});
						closeProgressDialog();
					}
				});
	}

	/**
	 * Opens currentSaveName directly through mSnapshotsClient, not through SnapshotCoordinator,
	 * and creates it if missing, then discards and closes it once read. On failure the listener
	 * reports to JS. The continuation then fails as well, because getResult rethrows the open error.
	 */
	private static void loadSnapshot() {
		Logger.info(TAG, "loadSnapshotFunc()");
		showProgressDialog();

		// true means createIfNotFound, so a missing save is created instead of reported as an
		// error. The most-recently-modified policy lets the service settle most conflicts itself,
		// so getData is usually non-null.
		mSnapshotsClient.open(currentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Log.e(TAG, "loadSnapshotFunc() Error while opening Snapshot.", e);
						callJsLoadCB(false, "");
					}
				})
				.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
					@Override
					public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
							throws Exception {
						Snapshot snapshot = task.getResult().getData();

						// No data means the open ended in an unresolved conflict.
						if (snapshot != null) {
							try {
								// Extract the raw data from the snapshot.
								byte[] data = snapshot.getSnapshotContents().readFully();
								// Decodes with the platform default charset; writeSnapshot encodes
								// with getBytes(), which uses the same default.
								mSaveGameData = new String(data);

								Logger.info(TAG, "readSavedGame() 1");
								callJsLoadCB(true, mSaveGameData);
								return data;
							} catch (IOException e) {
								Log.e(TAG, "loadSnapshotFunc() Error while reading Snapshot.", e);
								callJsLoadCB(false, "");
							} finally {
								// Runs after both a successful read and an IOException, so the
								// opened snapshot is always discarded here and nothing is written
								// back on a load.
								mSnapshotsClient.discardAndClose(snapshot);
							}
						}
						// Reached only when data is null, meaning an unresolved conflict. No JS
						// callback is sent on this path.
						return null;
					}
				}).addOnCompleteListener(new OnCompleteListener<byte[]>() {
					@Override
					public void onComplete(@NonNull Task<byte[]> task) {
						// Runs whether the continuation returned data, returned null or threw.
						closeProgressDialog();
					}
				});
	}

	/**
	 * Routes results from activities started for snapshot selection or conflict handling, matched
	 * by request code. The host activity must forward its own onActivityResult here.
	 */
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

		Logger.info(TAG, "onActivityResult(): requestCode=" + requestCode + ",resultCode=" + resultCode);

		if (requestCode == RC_SIGN_IN) {
			Logger.info(TAG, "onActivityResult():  loginSuccess");
		} else if (requestCode == RC_LIST_SAVED_GAMES) {
			Logger.info(TAG, "onActivityResult():  5");
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					Logger.info(TAG, "onActivityResult():  6");
					if (intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
						// Load a snapshot.
						Logger.info(TAG, "onActivityResult():  7");
						SnapshotMetadata snapshotMetadata =
								intent.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
						// Storing the unique name makes later saveSnapshot(null) calls from
						// saveToGooglePlay write to the picked snapshot, not the default name.
						currentSaveName = snapshotMetadata.getUniqueName();

						// Load the game data from the Snapshot
						loadFromSnapshot(snapshotMetadata);
					} else if (intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
						// Create a new snapshot named with a unique string
						Logger.info(TAG, "onActivityResult():  8");
						// Example: a click at millisecond 1234 names the save snapshotTemp-1234.
						// saveSnapshot(null) then creates it and writes the current mSaveGameData.
						currentSaveName = "snapshotTemp-" + System.currentTimeMillis();

						// Create the new snapshot
						saveSnapshot(null);
					}
				}
			} else {
				Logger.info(TAG, "onActivityResult():  list saved game cancel");
				// A cancelled picker is reported as a failed save, whatever actionType holds.
				callJsSaveCompleted(false, null);
			}
		} else if (requestCode == RC_SELECT_SNAPSHOT) {
			// Returning from the 'Select Snapshot' activity.
			Logger.info(TAG, "Selected a snapshot!");
			if (resultCode == Activity.RESULT_OK) {
				Logger.info(TAG, "onActivityResult():  9");
				// This branch and the two below read plain string extras ("snapshotmeta",
				// "conflictId", "retrycount"), not the SnapshotsClient extras used above.
				if (intent != null && intent.hasExtra("snapshotmeta")) {
					Logger.info(TAG, "onActivityResult():  10");
					// Load a snapshot.
					SnapshotMetadata snapshotMetadata =
							intent.getParcelableExtra("snapshotmeta");
					currentSaveName = snapshotMetadata.getUniqueName();

					Logger.info(TAG, "ok - loading " + currentSaveName);

					// Load the game data from the Snapshot
					loadFromSnapshot(snapshotMetadata);
				} else {
					Log.w(TAG, "Expected snapshot metadata but found none.");
				}
			}
		} else if (requestCode == RC_LOAD_SNAPSHOT) {
			Logger.info(TAG, "Loading a snapshot resultCode = " + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				Logger.info(TAG, "onActivityResult():  11");
				if (intent != null) {
					if (intent.hasExtra("snapshotmeta")) {
						String conflictId = intent.getStringExtra("conflictId");
						// Defaults to 50 when the extra is absent; resolveSnapshotConflict logs it
						// and passes it on.
						int retryCount = intent.getIntExtra("retrycount", 50);
						SnapshotMetadata snapshotMetadata =
								intent.getParcelableExtra("snapshotmeta");
						// No conflictId means a plain load of the returned metadata; with one, the
						// chosen version settles that conflict.
						if (conflictId == null) {
							// Load the snapshot
							loadFromSnapshot(snapshotMetadata);
						} else {
							// There was a conflict and we're resolving it.
							Logger.info(TAG, "resolving " + snapshotMetadata);
							resolveSnapshotConflict(requestCode, conflictId, retryCount, snapshotMetadata);
						}
					}
				}
			}
		} else if (requestCode == RC_SAVE_SNAPSHOT) {
			Logger.info(TAG, "onActivityResult():  12");
			if (resultCode == Activity.RESULT_OK) {
				Logger.info(TAG, "onActivityResult():  13");
				if (intent != null) {
					if (intent.hasExtra("snapshotmeta")) {
						String conflictId = intent.getStringExtra("conflictId");
						int retryCount = intent.getIntExtra("retrycount", 50);
						SnapshotMetadata snapshotMetadata =
								intent.getParcelableExtra("snapshotmeta");
						if (conflictId == null) {
							// Save the snapshot
							Logger.info(TAG, "onActivityResult():  14");
							// Opens the returned snapshot by its metadata and writes the pending
							// mSaveGameData into it.
							saveSnapshot(snapshotMetadata);
						} else {
							// There was a conflict and we're resolving it.
							Logger.info(TAG, "resolving " + snapshotMetadata);
							resolveSnapshotConflict(requestCode, conflictId, retryCount, snapshotMetadata);
						}
					}
				}
			}
		}
	}

	/**
	 * Called when interactive sign-in fails. Clearing the client forces startSave to fetch a new
	 * one, and the failure goes to the callback for the pending actionType.
	 */
	private static void onDisconnected() {
		Logger.info(TAG, "onDisconnected()");
		mSnapshotsClient = null;
		closeProgressDialog();

		if (actionType == 0) {
			callJsLoadCB(false, "");
		} else {
			callJsSaveCompleted(false, null);
		}
	}

	/**
	 * Lifecycle hook for the host activity's onStop; it only closes the progress dialog.
	 */
	public static void onStop() {
		Logger.info(TAG, "GPSavedgame onStop()");
		closeProgressDialog();
	}

	/**
	 * Returns the snapshot when the open had no conflict. On a conflict it logs and returns null,
	 * and the caller only logs the null.
	 */
	private static Snapshot processOpenDataOrConflict(final int requestCode, SnapshotsClient.DataOrConflict<Snapshot> result,
													  final int retryCount) {
		if (!result.isConflict()) {
			// There was no conflict, so return the result of the source.
			return result.getData();
		} else {
			// There was a conflict; it is not resolved here.
			Logger.error(TAG, "Open resulted in a conflict!");
			SnapshotsClient.SnapshotConflict conflict = result.getConflict();
			final Snapshot snapshot = conflict.getSnapshot();
			final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

			List<Snapshot> snapshotList = new ArrayList<Snapshot>(2);
			snapshotList.add(snapshot);
			snapshotList.add(conflictSnapshot);

			return null;
		}
	}

	// Reads the snapshot contents and passes them to the JS side.
	private static void readSavedGame(Snapshot snapshot) throws IOException {
		// readFully can throw IOException, which goes up to loadFromSnapshot's catch so JS gets a
		// failed load.
		byte[] data = snapshot.getSnapshotContents().readFully();
		mSaveGameData = new String(data);
		Logger.info(TAG, "readSavedGame() 1");
		callJsLoadCB(true, mSaveGameData);
	}


	/**
	 * Opens the version the user chose, after any earlier open of that name has closed, and passes
	 * its data to the coordinator as the resolution for conflictId. If the resolve reports a
	 * further conflict, processOpenDataOrConflict returns null and it is only logged. A failed
	 * resolve goes through handleException with the current actionType.
	 */
	private static Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveSnapshotConflict(final int requestCode,
																						  final String conflictId, final int retryCount,
																						  final SnapshotMetadata snapshotToResolve) {
		Logger.error(TAG, "Resolving conflict retry count = " + retryCount + " conflictid = " + conflictId);

		return waitForClosedAndOpen(snapshotToResolve)
				.continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
					@Override
					public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(
							@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
						// getResult rethrows if the open failed, so the returned task fails and
						// resolveConflict is never called.
						Snapshot snapshot = task.getResult().getData();

						// Resolve the conflict
						return SnapshotCoordinator.getInstance()
								.resolveConflict(mSnapshotsClient, conflictId, snapshot)
								.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
									@Override
									public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
										if (!task.isSuccessful()) {
											handleException(task.getException(),
													"There was a problem opening a file for resolving the conflict!");
											return;
										}
										SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
										Snapshot snapshot = processOpenDataOrConflict(requestCode, result, retryCount);
										Logger.info(TAG, "resolved snapshot conflict - snapshot is " + snapshot);
									}
								});

					}
				});
	}

	// Opens the snapshot and writes the current save data into it.
	private static void saveSnapshot(final SnapshotMetadata snapshotToSave) {
		// With null metadata this writes to currentSaveName, creating it if missing. Open failures
		// are reported by waitForClosedAndOpen. A conflict is discarded and reported as a failed save.
		Logger.info(TAG, "saveSnapshotFun()");
		// Set here as well as in saveToGooglePlay, because the picker and conflict paths in
		// onActivityResult reach this method directly.
		actionType = 1;

		waitForClosedAndOpen(snapshotToSave).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
				Logger.info(TAG, "saveSnapshotFun() 1");

				if (!task.isSuccessful()) {
					return;
				}

				SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();

				Snapshot snapshot = result.getData();
				if (snapshot == null) {
					Logger.info(TAG, "saveSnapshotFun() 2");
					SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, result.getConflict().getSnapshot());
					closeProgressDialog();
					callJsSaveCompleted(false, null);
					return;
				}
				Logger.info(TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());

				writeSnapshot(snapshot)
						.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
							@Override
							public void onComplete(Task<SnapshotMetadata> task) {
								Logger.info(TAG, "saveSnapshotFun() 3");
								closeProgressDialog();
								if (task.isSuccessful()) {
									Logger.error(TAG, "Snapshot saved!");
									// Passes the committed metadata so JS receives the new
									// last-modified timestamp.
									callJsSaveCompleted(true, task.getResult());
								} else {
									// Handle failure
									Logger.info(TAG, "saveSnapshotFun() 4");
									callJsSaveCompleted(false, null);
								}
							}
						});
			}
		});

	}

	/**
	 * Stores the data before signing in, because writeSnapshot reads mSaveGameData only later,
	 * once the asynchronous open completes.
	 */
	public static void saveToGooglePlay(String dataJsonString) {
		actionType = 1;
		mSaveGameData = dataJsonString;
		Logger.info(TAG, "saveToGooglePlay(): dataJsonString=" + dataJsonString);
		startSave(true);
	}

	/**
	 * Loads currentSaveName for the JS side; the data comes back through SavedGames.nativeGPLoadCB.
	 * actionType is set first so failures go to the load callback.
	 */
	public static void loadFromGooglePlay() {
		actionType = 0;
		Logger.info(TAG, "loadFromGooglePlay()");
		startSave(false);
	}

	/**
	 * Falls back to the default error string on null or empty input. mContext has to be an
	 * Activity for the dialog to show, which init's cast already requires.
	 */
	private static void showErrorMessage(String message) {
		if (message == null || message.isEmpty()) {
			message = mContext.getString(StringRes.defaultError);
		}
		Logger.info(TAG, "GPSavedgame showErrorMessage(): message=" + message);

		new AlertDialog.Builder(mContext)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}


	/**
	 * Opens the coordinator's snapshot picker titled "My Saves", showing at most 5 saves. The
	 * choice returns through onActivityResult under RC_LIST_SAVED_GAMES. If the intent cannot be
	 * built, the failure is only logged and no JS callback is sent.
	 */
	public static void showSnapshots(boolean allowAddButton, boolean allowDelete) {
		Logger.info(TAG, "showSnapshotsfun");
		SnapshotCoordinator.getInstance()
				.getSelectSnapshotIntent(mSnapshotsClient, "My Saves", allowAddButton,
						allowDelete, /* maxSnapshots */ 5)
				.addOnCompleteListener(new OnCompleteListener<Intent>() {
					@Override
					public void onComplete(@NonNull Task<Intent> task) {
						Logger.info(TAG, "showSnapshotsfun 1");
						if (task.isSuccessful()) {
							Logger.info(TAG, "showSnapshotsfun 2");
							mActivity.startActivityForResult(task.getResult(), RC_LIST_SAVED_GAMES);
						} else {
							Logger.info(TAG, "showSnapshotsfun 3");
						}
					}
				});
	}

	// The progress dialog is disabled.
	private static void showProgressDialog() {
	}

	private static void closeProgressDialog() {
	}

	/**
	 * Shared entry for save (true) and load (false). It checks for a silent sign-in first and
	 * falls back to interactive signIn. Either success fetches the snapshots client and then saves
	 * or loads; a failed signIn goes to onDisconnected.
	 */
	private static void startSave(final boolean isSave) {
		if (!isInit) {
			isInit = true;
			PlayGamesSdk.initialize(mContext);
		}

		mGoogleSignInClient = PlayGames.getGamesSignInClient(mActivity);
		mGoogleSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
			// isSuccessful is checked first, so getResult is never called on a failed task, where
			// it would throw.
			boolean isAuthenticated =
					(isAuthenticatedTask.isSuccessful() &&
							isAuthenticatedTask.getResult().isAuthenticated());

			if (isAuthenticated) {
				Logger.info(TAG, "PlayGames isAuthenticated login: success");
				mSnapshotsClient = PlayGames.getSnapshotsClient(mActivity);
				if (isSave) {
					saveSnapshot(null);
				} else {
					loadSnapshot();
				}
			} else {
				Logger.info(TAG, "PlayGames isAuthenticated login: failed");
				mGoogleSignInClient.signIn().addOnCompleteListener(task -> {
					boolean isLoggedIn = (task.isSuccessful() && task.getResult().isAuthenticated());
					if (isLoggedIn) {
						mSnapshotsClient = PlayGames.getSnapshotsClient(mActivity);
						if (isSave) {
							saveSnapshot(null);
						} else {
							loadSnapshot();
						}
					} else {
						onDisconnected();
					}
				});
			}
		});
	}

	/**
	 * Opens the snapshot by metadata when it has a unique name, and otherwise by currentSaveName,
	 * creating it if missing. It first asks the coordinator to wait until any earlier open of the
	 * same name has closed. Failures in either step go through handleException.
	 */
	private static Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen(final SnapshotMetadata metadata) {
		final boolean useMetadata = (metadata != null && metadata.getUniqueName() != null);
		final String name;

		if (useMetadata) {
			// Open by metadata
			Logger.error(TAG, "Opening snapshot using metadata: " + metadata);
		} else {
			// Open by filename.
			Logger.error(TAG, "Opening snapshot using currentSaveName: " + currentSaveName);
		}

		// Example: null metadata and no snapshot picked yet give the default name snapshotBSS.
		name = useMetadata ? metadata.getUniqueName() : currentSaveName;

		return SnapshotCoordinator.getInstance()
				.waitForClosed(name)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						handleException(e, "There was a problem waiting for the file to close!");
					}
				})
				.continueWithTask(new Continuation<Void, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
					@Override
					public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(@NonNull Task<Void> task) throws Exception {
						// continueWithTask runs this even if the wait failed, because the
						// continuation never reads the wait task's result.
						Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask =
								useMetadata ? SnapshotCoordinator.getInstance().open(mSnapshotsClient, metadata) :
										SnapshotCoordinator.getInstance().open(mSnapshotsClient, name, /* createIfNotFound */ true);
						return openTask.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(@NonNull Exception e) {
								handleException(e, useMetadata ? mContext.getString(StringRes.metadataOpenError) : mContext.getString(StringRes.nameOpenError));
							}
						});
					}
				});
	}

	/**
	 * Encodes mSaveGameData with the default charset and adds a description holding the current
	 * time. It then commits and closes through the coordinator; saveSnapshot reads the returned
	 * task for the saved metadata.
	 */
	private static Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot) {
		// Set the data payload for the snapshot.
		snapshot.getSnapshotContents().writeBytes(mSaveGameData.getBytes());
		// Create the change operation
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
				.setDescription("Modified data at: " + Calendar.getInstance().getTime())
				.build();
		// Commit the operation
		return SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot, metadataChange);
	}
}
