package de.calrerix.notizblock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends FragmentActivity
		implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
			AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener,
			PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,
			TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener,
			GoogleApiClient.OnConnectionFailedListener {

	private final Context context = this;
	private final ApiSync apiSync = new ApiSync(this);

	public static boolean coldStart = true;

	protected FirebaseAuth mAuth;

	private DisplayMetrics dm;
	private Eintrag e;
	public int marginRightLandscape = 0;
	public int marginLeftLandscape = 0;

	protected static boolean firstLogin = false;
	protected static boolean syncVersionLoggedIn = false;

	SharedPreferences.Editor prefsEditor;
	//AKTUELLE LISTE
	protected int aktuelleListe = 0;
	protected ArrayList<Liste> todolisten;
	private boolean wasSignedIn;
	protected boolean bunt = false;
	protected static int tabletzusatzabstand = 0;

	public BillingClient billingClient;

	private String listeSortierenNach = "Chronological";


	public void showDialogChooseBackup() {
		Log.d("MAIN", "showDialogChooseBackup");
		ViewHolder holderb = null;
		if (bunt) holderb = new ViewHolder(R.layout.dialogchoosebackupbunt);
		else holderb = new ViewHolder(R.layout.dialogchoosebackup);

		DialogPlus dialogb = null;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		dialogb = DialogPlus.newDialog(context)
				.setContentHolder(holderb)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(@NonNull final DialogPlus dialog, @NonNull final View view) {
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								switch (view.getId()) {
									case R.id.localok:
										// The picker opens one second later, after the click
										// animation has run and the dialog is gone.
										new Handler().postDelayed(() -> showFilePickerAll(),1000);
										dialog.dismiss();
										break;
									case R.id.cloudok:
										new Handler().postDelayed(() -> showFilePickerAllIntern(),1000);
										dialog.dismiss();
										break;
									case R.id.abort:
										dialog.dismiss();
										break;
								}
							}
						});
						view.startAnimation(animation);
					}

				})

				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(@NonNull final DialogPlus dialog) {
						signOut();
					}
				}

				)
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
				.setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
				.create();

		dialogb.show();
	}

	public void showDialogChooseDBImportAll() {

		Log.d("MAIN", "showDialogChooseDBImportAll");

		ViewHolder holder = null;
		if (bunt) holder = new ViewHolder(R.layout.dialogchoosedbbunt);
		else holder = new ViewHolder(R.layout.dialogchoosedb);

		DialogPlus dialog = null;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);


		dialog = DialogPlus.newDialog(context)
				.setContentHolder(holder)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(@NonNull final DialogPlus dialog, @NonNull final View view) {
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								switch (view.getId()) {
									case R.id.localok:
										new Handler().postDelayed(() -> showDialogChooseBackup(),1000);
										dialog.dismiss();
										break;
									case R.id.cloudok:
										dialog.dismiss();
										break;
									case R.id.abort:
										dialog.dismiss();
										break;
								}
							}
						});
						view.startAnimation(animation); // Using simple animation example
					}

				})
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(@NonNull final DialogPlus dialog) {
						signOut();
					}
				}

				)
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
				.setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
				.create();
		dialog.show();
	}

	public void showDialogChooseDBlogin() {

		ViewHolder holder3 = null;
		if (bunt) holder3 = new ViewHolder(R.layout.dialogchoosedbbunt);
		else holder3 = new ViewHolder(R.layout.dialogchoosedb);
		DialogPlus dialog3 = null;
		Log.d("MAIN", "showDialogChooseDBlogin");

		// The sync flag is cleared and stored before the dialog opens, so it stays false unless
		// the user picks local or cloud.
		syncVersionLoggedIn = false;
        prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
        prefsEditor.apply();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		dialog3 = DialogPlus.newDialog(context)
				.setContentHolder(holder3)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(@NonNull final DialogPlus dialog, @NonNull final View view) {
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								switch (view.getId()) {
									case R.id.localok:
										// Local data wins: every local list is written to the
										// cloud, then the screen is redrawn.
										syncVersionLoggedIn = true;
										prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
										prefsEditor.apply();
										apiSync.writeAllListenToCloudFromLocal();
										anzeigen();
										Toast.makeText(context, getResources().getString(R.string.signetin), Toast.LENGTH_LONG).show();
										dialog.dismiss();
										break;
									case R.id.cloudok:
										syncVersionLoggedIn = true;
										prefsEditor.putBoolean("syncVersionLoggedIn",syncVersionLoggedIn);
										prefsEditor.apply();
										// Cloud data wins: lists are read from the cloud.
										apiSync.readAllListenFromCloud();
										Toast.makeText(context, getResources().getString(R.string.signetin), Toast.LENGTH_LONG).show();
										dialog.dismiss();
										break;
									case R.id.abort:
										syncVersionLoggedIn = false;
										prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
										prefsEditor.apply();
										// Aborting also clears firstLogin, unlike cancelling the
										// dialog, which keeps it.
										firstLogin = false;
										dialog.dismiss();
										break;
								}
							}
						});
						view.startAnimation(animation); // Using simple animation example
					}

				})
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(@NonNull final DialogPlus dialog) {
						syncVersionLoggedIn = false;
                        prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
                        prefsEditor.apply();
					}
				}

				)
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
				.setContentWidth((int) (dm.density * (tabletzusatzabstand + 340)))
				.create();
		dialog3.show();
	}

	// Returns 0 on the very first run, 1 if the stored version marker is 336, otherwise 2
	private int getAppUpdate() {
		SharedPreferences pref = getSharedPreferences("NotepadSettings", 0);
		int savedVersionNumber = pref.getInt("FIRSTTIMERUN", -1);
		int state;
		if (savedVersionNumber == -1) state = 0;
		else if (savedVersionNumber == 336) state = 1;
		else state = 2;

		pref.edit().putInt("FIRSTTIMERUN", 336).apply();
		return state;
	}


	public boolean listenContainsName(String name) {
		boolean enthalten = false;
		for (int i = 0; i < todolisten.size(); i++) {
			// matches() reads name as a regular expression, so a list name holding characters such
			// as "(" or "+" may not match itself or may throw PatternSyntaxException.
			if (todolisten.get(i).getName().matches(name)) {
				Log.d("MAIN", "NEUE LISTE IST BEREITS LOCAL DA");
				enthalten = true;
			}

		}
		// Every list is checked even after a hit; the result only says whether any name matched.
		return (enthalten);
	}


	void handlePurchase(Purchase purchases) {
		if (purchases != null && purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


			AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
				@Override
				public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				}
			};


			// Already acknowledged purchases are left alone, so the restart below happens only
			// once per purchase.
			if (!purchases.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchases.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

				// The activity is restarted one second later with its own intent so the screen is
				// rebuilt after the purchase.
				new Handler().postDelayed(() -> {
					final Intent intent = getIntent();
					finish();
					startActivity(intent);
				},1000);
			}

		}
	}

	private void createFileList() {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/*");
		// Date parts come from java.util.Date: getMonth() is 0-based and getYear() counts from
		// 1900, so 7 March 2024 becomes "7.3.2024".
		intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.name) + " List." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".jsn");
		// 57920, 57921 and 57922 are the request codes that tell the text, list and backup results
		// apart when the document picker returns.
		startActivityForResult(intent, 57921);
	}

	private void createFileText() {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TITLE, todolisten.get(aktuelleListe).getName() + " " + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".txt");
		startActivityForResult(intent, 57920);
	}

	private void createFileBackup() {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/*");
		intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.name) + " Backup." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".bup");

		startActivityForResult(intent, 57922);
	}

	public String getFileName(Uri uri) {
		String result = null;
		// For content URIs the display name comes from the provider; if that gives nothing, the
		// last path segment of the URI is used.
		if (uri.getScheme().equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				} finally {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}


	public void importGsonAllURI(Uri uri) {
		Log.d("MAIN", "importGsonAllURI " + uri);
		Gson gson = null;
		// Only names containing ".bkp" or ".bup" get a Gson; any other file name leaves gson null
		// and the whole import is skipped without a message.
		if (getFileName(uri).contains(".bkp")) {
			gson = new Gson();
		} else if (getFileName(uri).contains(".bup")) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			gson = gsonBuilder.create();
		}

		if (gson != null) {
			try {
				// A backup of the current lists is written before the file is read, so a failed or
				// partial import still leaves that copy behind.
				schreibenBackup2();
				InputStream inputStream = null;
				inputStream = getContentResolver().openInputStream(uri);
				// The stream only ever resolves java.lang.String; any other class or a proxy in
				// the file aborts the read with InvalidClassException, which is an IOException and
				// so drops into the plain-text branch below.
				ObjectInputStream objectInputStream = new ObjectInputStream(inputStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!String.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in backup file");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
						throw new InvalidClassException("Unexpected proxy class in backup file");
					}
				};
				String contents = (String) objectInputStream.readObject();
				Log.d("MAIN", "importGsonAllURI contents " + contents);


				JsonReader jsonReader = new JsonReader(new StringReader(contents));
				jsonReader.setLenient(true);
				Todolisten todolistenout = gson.fromJson(jsonReader, Todolisten.class);
				todolisten = todolistenout.todolisten;
				if (todolisten == null) lesen();
				schreiben(false, "Alles neu", null);
				// The index is reset because the imported set may hold fewer lists than the old
				// one, which would leave aktuelleListe out of range.
				aktuelleListe = 0;
				if (listeSortierenNach.matches("Alphabetical")) {
					sortTodoListenAlpha();
				} else if (listeSortierenNach.matches("Chronological")) {
					sortTodoListenDate();
				}
				anzeigen();
				// A signed-in sync user is signed out and back in so the session starts again on
				// the imported lists; wasSignedIn also stays true from any earlier sign-in.
				if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) {
					wasSignedIn = true;
					signOut();
				}
				if (wasSignedIn) {
					signIn();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("MAIN", "importGsonAllURI2 " + uri.toString());

				// Not an object stream: read the file as plain JSON text
				try {
					schreibenBackup2();
					InputStream inputStream = getContentResolver().openInputStream(uri);
					ByteArrayOutputStream result = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length;
					while ((length = inputStream.read(buffer)) != -1) {
						result.write(buffer, 0, length);
					}
					// toString() decodes the bytes with the platform default charset.
					String contents = result.toString();
					Log.d("MAIN", "importGsonAll contents " + contents);

					JsonReader jsonReader = new JsonReader(new StringReader(contents));
					jsonReader.setLenient(true);
					Todolisten todolistenout = gson.fromJson(jsonReader, Todolisten.class);
					todolisten = todolistenout.todolisten;
					if (todolisten == null) lesen();
					schreiben(false, "Alles neu", null);
					aktuelleListe = 0;
					if (listeSortierenNach.matches("Alphabetical")) {
						sortTodoListenAlpha();
					} else if (listeSortierenNach.matches("Chronological")) {
						sortTodoListenDate();
					}
					anzeigen();
					if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) {
						wasSignedIn = true;
						signOut();
					}
					if (wasSignedIn) {
						signIn();
					}

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (ClassNotFoundException e3) {
					e3.printStackTrace();
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}


	private void exportGsonAll11(Uri uri) {
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Gson gson = gsonBuilder.create();
			Todolisten todolistenin = new Todolisten();
			todolistenin.todolisten = todolisten;
			String json = gson.toJson(todolistenin);

			Log.d("MAIN", "exportGson " + json);
			ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
			FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
			// The JSON is wrapped in a Java object stream as a single String, so files written
			// here must be read back through the ObjectInputStream path of importGsonAllURI, not
			// as plain text.
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(json);
			objectOutputStream.close();

			Toast.makeText(context, getResources().getString(R.string.saveok), Toast.LENGTH_LONG).show();

			Log.d("MAIN", "GESPEICHERT");
			fileOutputStream.close();
			pfd.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	private void exportGsonAll(String stringUri, boolean anzeigen) {
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Gson gson = gsonBuilder.create();

			Todolisten todolistenin = new Todolisten();
			todolistenin.todolisten = todolisten;
			String json = gson.toJson(todolistenin);

			// Writes raw JSON text to a path under stringUri named like "<app name>
			// Backup.7.3.2024.bup"; the same name on the same day is overwritten because the
			// writer is opened with append false.
			File file = new File(stringUri + "/" + getResources().getString(R.string.name) + " Backup." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".bup");
			FileWriter fileWriter = new FileWriter(file, false);
			fileWriter.write(json);
			fileWriter.flush();
			fileWriter.close();
			if (anzeigen)
				Toast.makeText(context, getResources().getString(R.string.saveok) + ": " + stringUri + "/" + getResources().getString(R.string.name) + " Backup." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".bup", Toast.LENGTH_LONG).show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public void showFilePicker11List() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a file"), 60421);
	}

	public void showFilePicker11Backup() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a file"), 60422);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MAIN", "onNewInten ");
		coldStart = false;
		if (intent != null) {
			super.onNewIntent(intent);
			Bundle extras = intent.getExtras();
			// extras may be null here; startNummer then does nothing beyond logging.
			startNummer(extras);
		} else {
			Log.d("MAIN", "onNewIntent EXTRAS NULL ");

		}
	}

	/**
	 * Opens the list named by the "listename" extra; "autostart" equal to "true" also starts voice
	 * input one second later, and "false" only shows the list.
	 */
	public void startNummer(Bundle extras) {

		String autostart = null;
		String listenname = null;
		boolean listeganzclear = false;
		if (extras == null) {
			Log.d("MAIN", "startNummer extras = null");
		}
		if (extras != null) {
			autostart = extras.getString("autostart");
			listenname = extras.getString("listename");
		}
		if (autostart != null && listenname != null) {
			if (autostart.matches("true") && listenname != null) {
				listeganzclear = false;
				for (int i = 0; i < todolisten.size(); i++) {
					// On duplicate names the last match becomes the current list, since the loop
					// does not stop at the first hit.
					if (todolisten.get(i).getName().matches(listenname)) {
						aktuelleListe = i;
						schreibenPref();
						listeganzclear = true;
					}

				}
				if (listeganzclear) {
					anzeigen();
					new Handler().postDelayed(() -> startVoiceRecognitionActivity(),1000);
				} else {
					anzeigen();
					Toast.makeText(context, getResources().getString(R.string.listnotexistwidget), Toast.LENGTH_LONG).show();
				}

			}
			if (autostart.matches("false") && listenname != null) {
				listeganzclear = false;
				for (int i = 0; i < todolisten.size(); i++) {
					if (todolisten.get(i).getName().matches(listenname)) {
						aktuelleListe = i;
						schreibenPref();
						listeganzclear = true;
					}

				}
				if (listeganzclear) {
					anzeigen();
				} else {
					anzeigen();
					Toast.makeText(context, getResources().getString(R.string.listnotexistwidget), Toast.LENGTH_LONG).show();
				}

			}
		}
	}

}
