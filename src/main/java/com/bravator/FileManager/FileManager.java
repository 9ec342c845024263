/*
 * Runs a file browser screen that lists one directory in a list or a grid, keeps a history of
 * earlier listings, and applies copy, move, delete, rename, share, zip, unzip, chmod and remount
 * to the chosen files; it can also show a ready-made category result list passed in its intent.
 * Listing work happens on mRefreshDirThread, which fills mItems, mPaths and mSizes and then posts
 * ACTION_REFRESH_DIR so mHandler rebuilds both adapters on the UI thread. getFileDir pushes the
 * previous listing onto mRecordStack and the back key pops it, so going back restores a listing
 * without reading the disk again. Bulk operations run on worker threads that read the shared
 * selection in mSelectFiles and report progress, results and wake-lock requests to mHandler by
 * message code. When the plain Java file calls fail and the root mount is recorded as rw, the
 * operations retry with root shell commands whose paths are wrapped by shellQuote.
 */
package com.bravator.FileManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.renvotia.file.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Stack;

import org.json.JSONObject;

public class FileManager extends Activity implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {
	public static final String TAG = "FileManager";
	private static final String STATE_CURRENT_VIEW = "state-current-view";
	/**
	 * Negative codes are message values for mHandler: most travel in what, while the error codes
	 * sent through sendErrorMessage travel in arg1 and are tested only after every what test has
	 * failed.
	 */
	private static final int ACTION_ZIP_SUCCESS = -140;
	private static final int ACTION_ZIP_FAILED = -150;
	private static final int ZIP_PROGRESS_UPDATE = -190;
	private static final int ACTION_MOVE_FAILED = -80;
	private static final int ACTION_COPY_FAILED = -60;
	private static final int ACTION_UNZIP_FAILED = -240;
	private static final int ACTION_MOVE_SUCCESS = -70;
	private static final int ACTION_COPY_SUCCESS = -50;
	private static final int ACTION_UNZIP_SUCCESS = -230;
	private static final int ACTION_DEL_FAILED = -40;
	private static final int ACTION_DEL_SUCCESS = -30;
	private static final int ACTION_REFRESH_FINISH = -20;
	private static final int ACTION_REFRESH_DIR = -10;
	/**
	 * The two wake-lock codes form a pair: worker threads send ACTION_REQUIRE_WAKELOCK when they
	 * start and ACTION_RELEASE_WAKELOCK when they end, so both acquire and release happen on the
	 * UI thread.
	 */
	private static final int ACTION_RELEASE_WAKELOCK = 100;
	private static final int ACTION_REQUIRE_WAKELOCK = -100;
	private static final int ERROR_NOT_ENOUGH_SPACES = -110;
	private static final int ACTION_HIDE_ALL_ACTION = -90;
	private static final int ACTION_SHOWPROGRESSBAR_REFRESH = -2;
	private static final int REFRESH_CATEGORY_VIEW = -130;
	private static final int RESET_ABSLISTVIEW = -120;
	private static final int MOVE_PROGRESS_UPDATE = -180;
	private static final int DEL_PROGRESS_UPDATE = -170;
	private static final int COPY_PROGRESS_UPDATE = -160;
	private static final int UNZIP_PROGRESS_UPDATE = -200;
	private static final int ACTION_SHOWPROGRESSBAR = -1;
	private static final int ERROR_PROMPT = -250;
	private static final int ERROR_ALREADY_EXISTS = -210;
	private static final int ERROR_SOURCE_SAME_DESTINATION = -220;
	/**
	 * Positions of entries in the long-press item arrays; each switch in onItemLongClick reads
	 * them against its own array, so an equal value such as 5 or 6 names a different entry in each
	 * array.
	 */
	private static final int ACTION_COPY = 0;
	private static final int ACTION_CUT = 1;
	private static final int ACTION_DEL = 2;
	private static final int ACTION_RENAME = 3;
	private static final int File_ATTRIBUTE = 4;
	private static final int ZIP_FLODER = 6;
	private static final int ZIP_FILE = 6;
	private static final int ACTION_SHARE = 5;
	private static final int SET_HOME_DIR = 5;
	private static final int UNZIP_FILE = 6;
	private static final int SET_PERMISSION = 7;
	/**
	 * Values of nPasteState: STATE_NONE means no pending paste, while the copy and move states
	 * make the action bar show only Paste and Cancel.
	 */
	public static final int STATE_NONE = 0;
	private static final int STATE_COPY = 1;
	private static final int STATE_MOVE = 2;
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog; the handler calls removeDialog
	 * with the same id, so the next run gets a new dialog sized to the new selection.
	 */
	private static final int PROGRESS_DEL = 0;
	private static final int PROGRESS_COPY = 1;
	private static final int PROGRESS_CUT = 2;
	/**
	 * Positions in R.array.file_open, turned into a MIME type by showTypeOpenDialog.
	 */
	private static final int TYPE_TXT = 0;
	private static final int TYPE_AUDIO = 1;
	private static final int TYPE_VIDEO = 2;
	private static final int TYPE_IMAGE = 3;
	private static final int PROGRESS_ZIP = 3;
	private static final int PROGRESS_UNZIP = 4;
	
	/**
	 * Menu item ids; MENU_CHANGESLAYOUT is shared by two items in different groups, and
	 * onPrepareOptionsMenu shows only the one that switches to the other layout.
	 */
	protected static final int MENU_ADD = 1;
	protected static final int MENU_SETTING = 2;
	protected static final int MENU_ABOUT = 3;
	protected static final int MENU_REFRESH = 4;
	protected static final int MENU_CATECORY_BROWSE = 5;
	protected static final int MENU_CHANGESLAYOUT= 6;
	protected static final int MENU_QUIT = 7;
	private static final int MENU_GROUP_GRIDS = 1;
	private static final int MENU_GROUP_LIST = 2;
	private static final int MENU_GROUP_ADD = 4;
	private static final int MENU_GROUP_REFERSH = 5;
	private static final int MENU_GROUP_EXIT = 6;
	private static final int MENU_GROUP_SETTINGS = 7;
	private static final int MENU_GROUP_ABOUT = 8;
	/**
	 * Sort modes stored under the "SortMode" preference; fileSortMode maps each mode together with
	 * the SortUp flag to a FileSorter argument.
	 */
	private static final int NAME_SORT_MODE = 0;
	private static final int SIZE_SORT_MODE = 1;
	private static final int MODIFIED_SORT_MODE = 2;
	private static final int RANDOM_SORT_MODE = 3;
	private static final int DEFAULT_SORT_MODE = 0;
	protected static final String adWelcomePlaceId = "YOUR_WELCOME_PLACE_ID";
	/**
	 * Category number from the intent, turned into a path-bar label and mCategoryType by
	 * setTextPathEdit.
	 */
	private int categoryType;
	/**
	 * Parallel lists: index i of mItems, mPaths and mSizes describes one entry, and both adapters
	 * are built over these same list objects, so replacing them requires setAdapterAndView.
	 */
	private ArrayList<String> mItems = null;
	private ArrayList<String> mPaths = null;
	private ArrayList<String> mSizes = null;
	private String mCategoryType;
	/**
	 * Root of the recursive scan that refreshCategoryData runs after the media scanner finishes.
	 */
	private String defaultPath = "/mnt/sdcard/";
	/**
	 * The back key compares the path bar text with this value to decide between going up and
	 * offering to finish.
	 */
	private String rootDir = "/";
	/**
	 * Directory asked for by the latest getFileDir call; it is static, read by the listing thread,
	 * and copied into the path bar by the handler.
	 */
	private static String currentFilePath;
	private int id = 0;
	/**
	 * Current sort and hidden-file settings, re-read from preferences in onResume; the BeforePause
	 * copies let onResume tell whether any of them changed while the screen was paused.
	 */
	private int sortMode;
	private boolean sortUp;
	private boolean sortUpBeforePause;
	private int sortModeBeforePause;
	private ListView mListView;
	private GridView mGridView;
	private EditText unzipEditText;
	private SharedPreferences settings;
	private LinearLayout mActionOption;
	private ImageView mImageSelectAll;
	private RelativeLayout mActionCopy;
	private RelativeLayout mActionPaste;
	private RelativeLayout mActionCut;
	private RelativeLayout mActionDelete;
	private RelativeLayout mActionRename;
	private RelativeLayout mActionShare;
	private RelativeLayout mActionSelectAll;
	private RelativeLayout mActionCancle;
	private TextView mTextViewSelectAll;
	private FileListAdapter mFileListAdapter;
	private FileListAdapter mGridAdapter;
	private TextView new_textView;
	private EditText myEditText;
	private EditText zipEditText;
	private Button mMountReadorWriteBtn;
	private TextView mProgressMessage;
	private ProgressBar mProgressBar;
	private CopyorCutProgressThread mCopyorCutThread;
	private DelProgressThread mDelThread;
	private ZipProgressThread mZipThread;
	private UnZipProgressThread mUnZipThread;
	protected String defaultDir;
	private boolean isroot;
	/**
	 * Zero makes openFile look up the file's MIME type; no code in this class assigns another
	 * value.
	 */
	private int isOpen = 0;
	private View myView;
	private boolean showHideFile;
	private boolean showHideFileBeforePause;
	private TextView path_edit;
	private TextView mEmptyView;
	/**
	 * Directory whose listing is on screen; the listing thread sets it only after the lists are
	 * full, and it serves as the paste target, the parent for new items and the key of the
	 * snapshot getFileDir pushes.
	 */
	private String pathValue;
	private RadioGroup radioGroup;
	private RadioButton rb_dir;
	private ProgressDialog mypDialog;
	private ProgressDialog mPd;
	private CheckBox cb_zoom, cb_open;
	private ImageButton rb_qry;
	private ArrayList<File> mSrcSelectFiles = new ArrayList<File>();
	private File mSrcFilePath;
	/**
	 * Pending paste mode of this instance, one of the STATE_ values.
	 */
	private int nPasteState = STATE_NONE;
	/**
	 * These static fields hand a selection from the category instance to the browsing instance:
	 * actionCopy or actionCut fill them, and onResume of the browsing instance reads and clears
	 * them.
	 */
	private static int mFileOperationState = STATE_NONE;
	private boolean isSelectAll = false;
	private String unzipName;
	private int unzipIndex;
	/**
	 * True from onPause until the next ACTION_REFRESH_DIR; while it is set, getFileDir pushes no
	 * history snapshot and the handler keeps the action bar visible.
	 */
	private boolean isPause = false;
	private static boolean mSecondTabToFirstTab = false;
	private static ArrayList<File> mTemptStoreSelectFiles;
	private PowerManager.WakeLock wl;
	private ArrayList<File> mSelectFiles = new ArrayList<File>();
	private boolean mIsCategoryMode;
	/**
	 * History of earlier listings, newest on top; each FileItem holds the three lists and the path
	 * they were read from.
	 */
	private Stack<FileItem> mRecordStack = new Stack<FileItem>();
	private Thread mRefreshDirThread;
	/**
	 * Set by the back key when it catches a listing still running; the next ACTION_REFRESH_DIR
	 * then restores history for mFreshDir instead of showing the new listing.
	 */
	private boolean mNeedRefresh = false;
	private String mFreshDir = null;
	/**
	 * Results of a category rescan, filled off the UI thread and cloned into mItems, mPaths and
	 * mSizes by the REFRESH_CATEGORY_VIEW branch.
	 */
	private ArrayList<String> mRefreshItems = new ArrayList<String>();
	private ArrayList<String> mRefreshPaths = new ArrayList<String>();
	private ArrayList<String> mRefreshSizes = new ArrayList<String>();
	/**
	 * Path shown when the screen paused, listed again by onResume.
	 */
	private File filePath;
	/**
	 * mListViewPosition and mGridViewPosition hold the first visible row of the current listing;
	 * the ml and mg copies keep the parent's rows while a child directory is open so the back key
	 * can scroll back to them.
	 */
	private int mListViewPosition = 0;
	private int mGridViewPosition = 0;
	private int mlViewPosition = 0;
	private int mgViewPosition = 0;
	public boolean isGridView;
	LinuxFileCommand linux;
	private Mounts mounts = new Mounts();

	/**
	 * Records the first visible row only when scrolling stops; setAdapterAndView scrolls the
	 * rebuilt views back to that row.
	 */
	private AbsListView.OnScrollListener ScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
				if (isGridView) {
					mGridViewPosition = mGridView.getFirstVisiblePosition();
				} else {
					mListViewPosition = mListView.getFirstVisiblePosition();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Holds one mode string and one device string for each mount point in fs, position by
	 * position; refreshMountStatus fills them and mountFsPerm updates perm after a successful
	 * remount.
	 */
	public class Mounts {

		/**
		 * Mount points whose state is read from the mount output; perm and rawDev are sized from
		 * this array.
		 */
		public final String[] fs = new String[] {
				"/", 
				"/system", 
				"/system/app"
				};

		public String[] perm = new String[fs.length];
		public String[] rawDev = new String[fs.length];
		/**
		 * Selects the entry that the remount button and every root fallback check; nothing in this
		 * class reassigns it, so it stays 0, the "/" entry.
		 */
		public int index = 0;

		public static final String RO = "ro";
		public static final String RW = "rw";
	}

	// Wraps a path in single quotes so the shell treats it as one literal word
	private static String shellQuote(String s) {
		// Each quote inside the text closes the quoted run, adds an escaped quote and opens a new
		// run, so a'b becomes 'a'\''b' and the shell still receives the single word a'b.
		return "'" + s.replace("'", "'\\''") + "'";
	}

	/**
	 * Reads the current mount modes and labels the button with the opposite mode, so one click
	 * always asks for the mode not in effect.
	 */
	private void initMountBtn() {
		refreshMountStatus();
		// A null mode means no line of the mount output named this mount point; defaulting to ro
		// keeps the equals calls here and in the file operations from meeting null.
		if (mounts.perm[mounts.index] == null) {
			mounts.perm[mounts.index] = Mounts.RO;
			mMountReadorWriteBtn.setText(R.string.mount_read_and_write);
		}

		if (mounts.perm[mounts.index].equals(Mounts.RW)) {
			mMountReadorWriteBtn.setText(R.string.mount_read_only);
		} else {
			mMountReadorWriteBtn.setText(R.string.mount_read_and_write);
		}
		mMountReadorWriteBtn.setClickable(true);
		mMountReadorWriteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is shown without waiting for an answer, and the remount below runs at
				// once within the same click.
				showPing();
				mountFsPerm((mounts.perm[mounts.index].equals(Mounts.RW)) ? Mounts.RO
						: Mounts.RW);
			}

		});
	}

	/**
	 * Remounts the selected mount point with the given mode through a su shell and returns the
	 * shell's exit status, or 0 when no root access is found.
	 */
	private int mountFsPerm(String perm) {
		int ret = 0;
		// Root access is probed again on every call, so the result follows the device's current
		// state rather than a value cached at start-up.
		isroot = hasRoot(true, this);

		if (isroot) {
			DataOutputStream out = null;
			Process p = null;
			try {
				p = linux.shell.exec("su\n");
				out = new DataOutputStream(p.getOutputStream());
				// The commands are written to the su shell's stdin, and the final exit lets
				// waitFor return. The remount targets the mount point whose mode is recorded.
				String cmd = "mount -o " + perm
						+ ",remount " + shellQuote(mounts.fs[mounts.index]) + "\n"
						+ "exit\n";
				Log.d(TAG, " cmd = " + cmd);
				out.writeBytes(cmd);

				out.flush();
				// waitFor blocks the UI thread until the su shell reaches its exit command.
				ret = p.waitFor();
				// Only a zero exit records the new mode and flips the button. The button label
				// names the action the next click will take.
				if (ret != 0) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(p.getErrorStream()));
					Log.d(TAG, "remount error");
					// ready only tells whether error text is already buffered; when none is, a
					// generic remount message is shown instead of blocking on readLine.
					if (br.ready()) {
						Toast.makeText(this, br.readLine(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(this,
								getString(R.string.reload_remount_error),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					mounts.perm[mounts.index] = perm;
					if (mounts.perm[mounts.index].equals(Mounts.RW)) {
						Toast.makeText(this, getString(R.string.mode_rw),
								Toast.LENGTH_SHORT).show();
						mMountReadorWriteBtn.setText(R.string.mount_read_only);
					} else {
						Toast.makeText(this, getString(R.string.mode_ro),
								Toast.LENGTH_SHORT).show();
						mMountReadorWriteBtn
								.setText(R.string.mount_read_and_write);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.require_root),
					Toast.LENGTH_SHORT).show();
		}

		return ret;
	}

	/**
	 * Runs the mount command and, for every output line that names one of the fs entries, records
	 * that entry's mode and device.
	 */
	private void refreshMountStatus() {
		BufferedReader br = null;
		Process p;
		Runtime rt = Runtime.getRuntime();
		try {
			p = rt.exec("mount");
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while (true) {
				String content = br.readLine();
				if (content == null)
					break;

				// Fields are split on single spaces and read by position: a line such as
				// "/dev/block/x on /system type ext4 (ro,noatime)" gives the device at 0, the
				// mount point at 2 and the options at 5.
				String[] lines = content.split(" ");

				for (int i = 0; i < mounts.fs.length; i++) {
					if (mounts.fs[i].equals(lines[2])) {
						// contains matches the letters "ro" anywhere in the options field, so any
						// option text holding them marks the mount read-only; everything else
						// counts as rw.
						if (lines[5].contains(Mounts.RO)) {
							mounts.perm[i] = Mounts.RO;
						} else {
							mounts.perm[i] = Mounts.RW;
						}
						mounts.rawDev[i] = lines[0];

					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a chmod for the given file to a su shell; when waitFor reports a negative status the
	 * first buffered error line, or a generic message, is shown.
	 */
	public void loadPerm(String file, int perm, boolean getFromPre) {
		if (file != null) {
			DataOutputStream out = null;
			Process p = null;
			try {
				p = linux.shell.exec("su\n");
				out = new DataOutputStream(p.getOutputStream());
				// %x formats perm in hexadecimal digits, so a mode passed as 0x644 reaches chmod
				// as the text 644.
				String cmd = String.format("chmod %x %s" + "\n" + "exit\n",
						perm, file);
				out.writeBytes(cmd);
				out.flush();
				if (p.waitFor() < 0) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(p.getErrorStream()));
					Log.d(TAG, "chmod error");
					if (br.ready()) {
						Toast.makeText(this, br.readLine(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(this, getString(R.string.chmod_error),
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// The su process is destroyed on every path, including after an IOException.
				if (p != null) {
					p.destroy();
				}
			}
		}
	}

	public String currentPath() {
		return path_edit.getText().toString();
	}

	/**
	 * Toggles between grid and list and stores the choice under "isGridView", the key onCreate and
	 * onResume read back.
	 */
	private void changesLayout() {

		if (!isGridView) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isGridView", true);
			editor.commit();
			isGridView = true;
		} else {
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isGridView", false);
			editor.commit();
			isGridView = false;
		}
	}

	/**
	 * Adds every menu item once; which layout item and which groups are visible is settled each
	 * time in onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(MENU_GROUP_ADD, MENU_ADD, 0, R.string.dirAddButton).setIcon(
				R.drawable.add);
		menu.add(MENU_GROUP_SETTINGS, MENU_SETTING, 0, R.string.settings)
				.setIcon(R.drawable.settings);
		menu.add(MENU_GROUP_ABOUT, MENU_ABOUT, 0, R.string.menu_about).setIcon(
				R.drawable.menu_about);
		menu.add(MENU_GROUP_REFERSH, MENU_REFRESH, 0, R.string.refresh)
				.setIcon(R.drawable.refresh);
		menu.add(MENU_GROUP_GRIDS, MENU_CHANGESLAYOUT, 0, R.string.girds_view).setIcon(R.drawable.menu_view);
		menu.add(MENU_GROUP_LIST, MENU_CHANGESLAYOUT, 0, R.string.list_view).setIcon(R.drawable.menu_view);
		menu.add(MENU_GROUP_EXIT, MENU_QUIT, 0, R.string.quit).setIcon(
				R.drawable.menu_quit);
		return true;
	}

	/**
	 * Runs before each display of the menu; category mode hides add, refresh, exit and settings,
	 * leaving the layout switch and about.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		if (!isGridView) {
			menu.setGroupVisible(MENU_GROUP_GRIDS, true);
			menu.setGroupVisible(MENU_GROUP_LIST, false);
		} else {
			menu.setGroupVisible(MENU_GROUP_GRIDS, false);
			menu.setGroupVisible(MENU_GROUP_LIST, true);
		}
		
		if (mIsCategoryMode) {
			menu.setGroupVisible(MENU_GROUP_ADD, false);
			menu.setGroupVisible(MENU_GROUP_REFERSH, false);
			menu.setGroupVisible(MENU_GROUP_EXIT, false);
			menu.setGroupVisible(MENU_GROUP_SETTINGS, false);
		} else {
			menu.setGroupVisible(MENU_GROUP_ADD, true);
			menu.setGroupVisible(MENU_GROUP_REFERSH, true);
			menu.setGroupVisible(MENU_GROUP_EXIT, true);
			menu.setGroupVisible(MENU_GROUP_SETTINGS, true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_ADD:
			showNewFileOrDir();
			break;
		case MENU_REFRESH:
			// Refresh drops the history and lists the shown path again.
			clearCache();
			break;
		case MENU_QUIT:
			finish();
			break;
		case MENU_SETTING:
			Intent intent = new Intent(FileManager.this, Settings.class);
			startActivityForResult(intent, 0);
			break;
		case MENU_ABOUT:
		    Intent i = new Intent(this, About.class);
		    startActivity(i);
			break;
		case MENU_CATECORY_BROWSE:
			Intent categoryBrowseIntent = new Intent(FileManager.this,
					CategoryBrowse.class);
			startActivity(categoryBrowseIntent);
			break;
		case MENU_CHANGESLAYOUT:
			changesLayout();
			break;
		default:
			break;
		}
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Walks up one directory on back, reusing a saved listing when one exists; other keys, and
	 * path texts that do not start with "/", go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mNeedRefresh = false;
			path_edit = (EditText) findViewById(R.id.path_edit);
			File file = new File(path_edit.getText().toString());
			String pathEdit = path_edit.getText().toString();
			Log.d(TAG, "onKeyDown file.getParent() = " + file.getParent() + " path = "
							+ pathEdit);

			// The trailing slash is added only for the checks below; the root test uses the raw
			// text, so a path bar showing "/" matches rootDir.
			if (!pathEdit.endsWith("/")) {
				pathEdit += "/";
			}

			// In category mode the path bar holds the label set by setTextPathEdit rather than a
			// path, so back is left to the default handling.
			if (!pathEdit.startsWith("/")) {
				Log.w(TAG, "pathEdit not startsWith /! mIsCategoryMode ="
						+ mIsCategoryMode);
				return super.onKeyDown(keyCode, event);
			}

			// At "/" the finish dialog is offered instead of going up.
			if (rootDir.equals(path_edit.getText().toString())) {
				showFinishDialog();
				result = super.onKeyDown(keyCode, event);
			} else {
				// Without mounted storage the saved listings may name removed files, so history is
				// dropped and the parent is read from disk.
				if (!hasStorage(true)) {
					Log.w(TAG, "sdcard has removed, so clear the stack !");
					mRecordStack.clear();
					mItems = null;
					mPaths = null;
					mSizes = null;
					getFileDir(file.getParent());
					mHandler.sendEmptyMessageDelayed(ACTION_HIDE_ALL_ACTION,
							100);
					return true;
				}

				// A listing still running is interrupted and given 10 ms; the handler restores
				// history 500 ms later because mNeedRefresh is set, discarding whatever that
				// listing produced.
				if (mRefreshDirThread != null && mRefreshDirThread.isAlive()) {
					Log.w(TAG, "try to stop mRefreshDirThread thread");
					mRefreshDirThread.interrupt();
					try {
						mRefreshDirThread.join(10);
					} catch (InterruptedException e) {
						Log.w(TAG, "Cannot stop mRefreshDirThread thread");
					}
					mHandler.sendEmptyMessageDelayed(ACTION_REFRESH_DIR, 500);
					mNeedRefresh = true;
					mFreshDir = file.getParent();
					return true;
				}

				// With no paste pending, the selection and action bar are cleared shortly after
				// moving up.
				if (nPasteState == STATE_NONE) {
					mHandler.sendEmptyMessageDelayed(ACTION_HIDE_ALL_ACTION,
							100);
				}

				// An empty stack, for example after a settings change cleared it, means the parent
				// is read from disk; otherwise the saved lists are reused and the scroll rows
				// saved when the child was opened are restored.
				if (mRecordStack.empty()) {
					Log.w(TAG, "no record path !");
					mItems = null;
					mPaths = null;
					mSizes = null;
					getFileDir(file.getParent());
				} else {
					Log.d(TAG, "pop the record !");
					FileItem temp = mRecordStack.pop();
					mItems = temp.mItems;
					mPaths = temp.mPaths;
					mSizes = temp.mSizes;
					mListViewPosition = mlViewPosition;
					mGridViewPosition = mgViewPosition;
					setAdapterAndView();
					path_edit.setText(file.getParent());
					pathValue = file.getParent();
					currentFilePath = file.getParent();
					findViewById(R.id.emptyFolder).setVisibility(View.GONE);
				}
				result = true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}


	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(this);

		mGridView = (GridView) findViewById(R.id.grid);
		mGridView.setOnItemClickListener(this);

		SetUpActionView();
		
		// initAds creates interAd, which getFileDir uses, so it must run before the first directory
		// load.
		initAds();
		
		// Every view setting comes from the "data" preferences; the same keys are written by
		// changesLayout and by the long-press home-directory item.
		settings = getSharedPreferences("data", Context.MODE_WORLD_READABLE);
		defaultDir = settings.getString("defaultDir", "/mnt/sdcard/");
		showHideFile = settings.getBoolean("showHideFile", false);
		sortMode = settings.getInt("SortMode", DEFAULT_SORT_MODE);
		sortUp = settings.getBoolean("SortUp", true);
		isGridView = settings.getBoolean("isGridView", false);

		PreferenceManager.getDefaultSharedPreferences(this);
		
		installIntentFilter();

		mProgressMessage = (TextView) findViewById(R.id.progressMessage);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);

		path_edit = (EditText) findViewById(R.id.path_edit);
		mMountReadorWriteBtn = (Button) findViewById(R.id.mount_btn);
		// linux must exist before initMountBtn, because clicks on that button reach mountFsPerm,
		// which starts its shell through linux.shell.
		linux = new LinuxFileCommand(Runtime.getRuntime());
		initMountBtn();
		loadPerm("", 0, true);

		mListView.setOnItemLongClickListener(this);
		mListView.setOnScrollListener(ScrollListener);
		mGridView.setOnItemLongClickListener(this);
		mGridView.setOnScrollListener(ScrollListener);

		if (isGridView) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

		mEmptyView = (TextView) findViewById(R.id.emptyFolder);

		// Four grid columns in portrait and six in landscape; onConfigurationChanged applies the
		// same rule.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGridView.setNumColumns(6);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mGridView.setNumColumns(4);
		}

		Intent intent = this.getIntent();
		// In category mode the intent carries the three lists ready-made, so nothing is read from
		// disk and the path bar shows a category label instead of a path.
		mIsCategoryMode = intent.getBooleanExtra(
				"category_key", false);

		Log.d(TAG, "onCreate mIsCategoryMode " + mIsCategoryMode
				+ ", mIsCategoryMode " + mIsCategoryMode + ", showHideFile "
				+ showHideFile + ", sortMode " + sortMode + ", sortUp "
				+ sortUp);

		if (mIsCategoryMode) {
			mRecordStack.clear();
			categoryType = intent.getIntExtra(
					"category_type", 0);
			mItems = intent.getStringArrayListExtra("mItems");
			mPaths = intent.getStringArrayListExtra("mPaths");
			mSizes = intent.getStringArrayListExtra("mSizes");
			setAdapterAndView();
			setTextPathEdit(categoryType);
		} else {
			getFileDir(defaultDir);
		}
	}

	private void initChapin() {
	}
	
	/**
	 * Builds a banner ad view, logs its callbacks, and adds it to the container at full width,
	 * aligned to the bottom.
	 */
	protected void checkShowBannerAdView(RelativeLayout appxBannerContainer) {
		AdSettings.setKey(new String[] { "baidu", "中 国 "});
        adBannerView = new AdView(this, adBannerPlaceId);
        adBannerView.setListener(new AdViewListener() {

            public void onAdSwitch() {
            	 Log.w("", "onAdSwitch");
            }

            public void onAdShow(JSONObject info) {
            	Log.w("", "onAdShow " + info.toString());
            }

            public void onAdReady(AdView adWrap) {
            	Log.w("", "onAdReady " + adWrap);
            }

            public void onAdFailed(String reason) {
            	Log.w("", "onAdFailed " + reason);
            }

            public void onAdClick(JSONObject info) {
            }
        });
        
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
               RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appxBannerContainer.addView(adBannerView, rllp);
   }

	/**
	 * Adds the banner and creates the interstitial whose readiness getFileDir checks on every
	 * navigation; the interstitial's listener methods have no effect.
	 */
	private void initAds() {
	     final RelativeLayout appxBannerContainer = (RelativeLayout) findViewById(R.id.ad_view_contailner);
	   	 checkShowBannerAdView(appxBannerContainer);
	   	 
	   	interAd = new InterstitialAd(this, chaPingPlaceId);
		 interAd.setListener(new InterstitialAdListener() {
	            public void onAdReady() {
	            }

	            public void onAdPresent() {
	            }

	            public void onAdFailed(String reason) {
	            }

	            public void onAdDismissed() {
	            }

	            public void onAdClick(InterstitialAd arg0) {
	            }

		});
	}

	protected final String adBannerPlaceId = "YOUR_BANNER_PLACE_ID";
	protected final String chaPingPlaceId = "YOUR_INTERSTITIAL_PLACE_ID";
	protected AdView adBannerView = null;
	private InterstitialAd interAd;
    public boolean isCategoryView() {
        return mIsCategoryMode;
    }

    /**
     * Maps category numbers 2 to 7 to a label and to mCategoryType; refreshCategoryData compares
     * mCategoryType with MyUtil.getMIMEType(file, false), so each value must use that method's
     * wording, for example 3 gives "audio". Any other number only logs and leaves mCategoryType as
     * it was.
     */
    private void setTextPathEdit(int type) {
        switch (type) {
        case 2:
            path_edit.setText(R.string.category_video);
            mCategoryType = "video";
            break;
        case 3:
            path_edit.setText(R.string.category_music);
            mCategoryType = "audio";
            break;
        case 4:
            path_edit.setText(R.string.category_image);
            mCategoryType = "image";
            break;
        case 5:
            path_edit.setText(R.string.category_apk);
            mCategoryType = "apk";
            break;
        case 6:
            path_edit.setText(R.string.category_zip);
            mCategoryType = "zip";
            break;
        case 7:
            path_edit.setText(R.string.category_text);
            mCategoryType = "text";
            break;
        default:
            Log.e(TAG, "should not come here !");
            break;
        }
    }
	/**
	 * Applies the same column rule as onCreate when the orientation changes while this activity
	 * instance stays alive.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGridView.setNumColumns(6);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mGridView.setNumColumns(4);
		}
	}

	/**
	 * Snapshots the shown path and the current settings so onResume can list this directory again
	 * and tell whether the settings changed.
	 */
	protected void onPause() {
	    Log.d(TAG, "onPause");
		super.onPause();
		MobclickAgent.onPause(this);
		isPause = true;
		TextView path = (EditText) findViewById(R.id.path_edit);
		filePath = new File(path.getText().toString());
		showHideFileBeforePause = showHideFile;
		sortModeBeforePause = sortMode;
		sortUpBeforePause = sortUp;
	}

	/**
	 * Re-reads the settings, which the settings screen may have changed, then takes one of three
	 * paths: adopt a selection handed over from the category instance, reset the selection in
	 * category mode, or reload the paused directory.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		initMountBtn();
		SharedPreferences settings = getSharedPreferences("data",
				Context.MODE_WORLD_READABLE);
		showHideFile = settings.getBoolean("showHideFile", false);
		sortMode = settings.getInt("SortMode", DEFAULT_SORT_MODE);
		sortUp = settings.getBoolean("SortUp", true);
		isGridView = settings.getBoolean("isGridView", false);

		if (isGridView) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		
		Log.d(TAG, "onResume mIsCategoryMode " + mIsCategoryMode
				+ ", showHideFile " + showHideFile + ", sortMode " + sortMode
				+ ", sortUp " + sortUp);

		if (mSecondTabToFirstTab) {
			// A selection made in the category instance is adopted here together with its paste
			// state, so this browsing instance shows the Paste bar; the static fields are then
			// cleared so the hand-off happens only once.
			mSelectFiles = mTemptStoreSelectFiles;
			nPasteState = mFileOperationState;
			mSecondTabToFirstTab = false;
			mFileOperationState = STATE_NONE;

			mTemptStoreSelectFiles = null;
			UpdateAllActionView();
			getFileDir(defaultDir);
			Log.w(TAG, "SecondTab browser view turn to FirstTab browser view , size =  "
					+ mSelectFiles.size() + " nPasteState =  " + nPasteState);
		} else if (mIsCategoryMode) {
			Log.w(TAG, "sdfile browser view for SecondTab , size =  "
					+ mSelectFiles.size() + " nPasteState =  " + nPasteState);
			mSelectFiles.clear();
			nPasteState = STATE_NONE;
			UpdateAllActionView();

			if (isPause) {
				Log.w(TAG, "resume from pause state , need refresh data ! mCategoryType = "
								+ mCategoryType);
			}
		} else {
			Log.w(TAG, "sdfile browser view for FirstTab , size =  "
					+ mSelectFiles.size() + " nPasteState =  " + nPasteState
					+ " isPause =  " + isPause);
			// A paste state with no selected file has nothing to paste, so it is reset.
			if ((mSelectFiles.size() == 0) && (nPasteState != STATE_NONE)) {
				Log.w(TAG, "there is something wrong , just work around it here !");
				nPasteState = STATE_NONE;
				UpdateAllActionView();
			}

			if (isPause) {
				// Saved listings were sorted and filtered under the old settings, so history is
				// dropped when any of the three changed.
				if (showHideFileBeforePause != showHideFile
						|| sortModeBeforePause != sortMode
						|| sortUpBeforePause != sortUp) {
					Log.w(TAG, " settings attribute has changed ! ");
					mRecordStack.clear();
				}
				// isPause is still true here, so getFileDir lists the paused path again without
				// pushing the current listing as history.
				getFileDir(filePath.toString());
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putString(STATE_CURRENT_VIEW, pathValue);
	}

	/**
	 * Unregistering is wrapped in a catch because it throws when the receiver is not registered.
	 */
	@Override
	protected void onDestroy() {
	    Log.d(TAG, "onDestory");
		super.onDestroy();
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.e(TAG, "unregisterReceiver exception, reason = " + MyUtil.logDetailException(e));
		}
	}

	/**
	 * Listens for storage unmount and media-scan completion; the "file" scheme is needed because
	 * these broadcasts carry the volume's file URI, and a filter without a data scheme would not
	 * match them.
	 */
	private void installIntentFilter() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addDataScheme("file");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * After a media scan it reloads the listing or, in category mode, rescans for the category; on
	 * unmount it empties the category lists and shows the no-storage text.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "action " + action);
			if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				if (!mIsCategoryMode) {
					getFileDir(path_edit.getText().toString());
				} else {
					// The rescan walks the whole card, so it runs off the UI thread and hands its
					// results to the handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mRefreshItems.clear();
							mRefreshPaths.clear();
							mRefreshSizes.clear();
							refreshCategoryData(defaultPath);
							mHandler.sendEmptyMessage(REFRESH_CATEGORY_VIEW);
						}
					}).start();
					mEmptyView.setVisibility(View.INVISIBLE);
				}
			} else {
				mRefreshItems.clear();
				mRefreshPaths.clear();
				mRefreshSizes.clear();
				mHandler.sendEmptyMessage(REFRESH_CATEGORY_VIEW);
				mEmptyView.setText(R.string.warning_no_sdcard);
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Created while the activity is built on the UI thread, so every branch runs there and may
	 * touch views; worker threads reach the activity's views only through this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		    Log.d(TAG, "msg.what = " + msg.what);
			// A listing has finished: restore the paste bar if a paste is pending, rebuild both
			// adapters, and choose between the empty-folder and no-storage texts.
			if (msg.what == ACTION_REFRESH_DIR) {
				if (nPasteState != STATE_NONE && hasStorage(true)) {
					if (nPasteState == STATE_COPY || nPasteState == STATE_MOVE) {
						mActionCopy.setVisibility(View.GONE);
						mActionCut.setVisibility(View.GONE);
						mActionDelete.setVisibility(View.GONE);
						mActionPaste.setVisibility(View.VISIBLE);
						mActionRename.setVisibility(View.GONE);
						mActionShare.setVisibility(View.GONE);
						mActionCancle.setVisibility(View.VISIBLE);
					}
				} else {
					// While resuming, the hide is skipped so a selection survives the reload.
					if (!isPause) {
						mHandler.sendEmptyMessageDelayed(ACTION_HIDE_ALL_ACTION, 100);
					}
				}

				if (isPause) {
					isPause = false;
				}

				// The listing thread asks for the spinner with a 500 ms delay; removing that
				// message here means a listing that ends sooner never shows it.
				mHandler.removeMessages(ACTION_SHOWPROGRESSBAR_REFRESH);

				try {
                    Log.d(TAG, "refresh the directory ...currentFilePath = "
                            + currentFilePath);

                    // The listing thread sends its message as its last step, so this sleep loop
                    // only spans the moment between that send and the end of its run.
                    while (mRefreshDirThread != null
                            && mRefreshDirThread.isAlive()) {
                        try {
                            Log.w(TAG,
                                    "wait the getFileDir operation finished ...");
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.e(TAG, "Thread.sleep exception, reason = " + MyUtil.logDetailException(e));
                        }
                    }

                    path_edit.setText(currentFilePath);

                    if (mNeedRefresh) {
                        Log.d(TAG, "refresh the directory from BACK key mFreshDir = "
                                + mFreshDir);

                        mNeedRefresh = false;
                        // Two pops: the first drops the snapshot pushed when the interrupted
                        // listing began, the second yields the listing saved before that, which is
                        // shown under mFreshDir. An empty stack throws here and is caught below.
                        mRecordStack.pop();
                        FileItem temp = mRecordStack.pop();
                        mItems = temp.mItems;
                        mPaths = temp.mPaths;
                        mSizes = temp.mSizes;

                        path_edit.setText(mFreshDir);
                        pathValue = mFreshDir;
                        currentFilePath = mFreshDir;
                    }
				    
					setAdapterAndView();

					if (mItems.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
						if (!hasStorage(true)) {
							mEmptyView.setText(R.string.warning_no_sdcard);
						} else {
							mEmptyView.setText(R.string.emptyFolder);
						}
					} else {
						mEmptyView.setVisibility(View.GONE);
					}
					
					showRefreshProgress(false);
				} catch (Exception e) {
					Log.e(TAG, "refresh the directory exception, reason = " + MyUtil.logDetailException(e));
				}
			} else if (msg.what == ACTION_HIDE_ALL_ACTION) {
				mSelectFiles.clear();
				mSrcSelectFiles.clear();
				nPasteState = STATE_NONE;
				HideAllActionView();
			} else if (msg.what == ACTION_REQUIRE_WAKELOCK) {
				acquireWakeLock();
			} else if (msg.what == DEL_PROGRESS_UPDATE) {
				Log.w(TAG, "del mypDialog.getProgress() = "
						+ mypDialog.getProgress());
				if (mypDialog.getProgress() >= mSelectFiles.size() - 1) {
					mypDialog.dismiss();
					removeDialog(PROGRESS_DEL);
					mSelectFiles.clear();
				} else {
					mypDialog.incrementProgressBy(1);
				}
			} else if (msg.what == COPY_PROGRESS_UPDATE) {
				Log.w(TAG, "copy mypDialog.getProgress() = "
						+ mypDialog.getProgress());
				// Same counting as deletion; the last item also lists the current directory again
				// so the pasted entries appear.
				if (mypDialog.getProgress() >= mSelectFiles.size() - 1) {
					getFileDir(path_edit.getText().toString());
					removeDialog(PROGRESS_COPY);
					mypDialog.dismiss();
					mSelectFiles.clear();
				} else {
					mypDialog.incrementProgressBy(1);
				}
			} else if (msg.what == MOVE_PROGRESS_UPDATE) {
				Log.w(TAG, "move mypDialog.getProgress() = "
						+ mypDialog.getProgress());
				if (mypDialog.getProgress() >= mSelectFiles.size() - 1) {
					getFileDir(path_edit.getText().toString());
					removeDialog(PROGRESS_CUT);
					mypDialog.dismiss();
					mSelectFiles.clear();
				} else {
					mypDialog.incrementProgressBy(1);
				}
			} else if (msg.what == ZIP_PROGRESS_UPDATE) {
				Log.w(TAG, "zip mypDialog.getProgress() = "
						+ mypDialog.getProgress());
				// Zip and unzip each send one update and progress starts at 0, so this test always
				// holds and the first update closes the dialog and reloads the listing.
				if (mypDialog.getProgress() >= 0) {
					getFileDir(path_edit.getText().toString());
					removeDialog(PROGRESS_ZIP);
					mypDialog.dismiss();
					mSelectFiles.clear();
				} else {
					mypDialog.incrementProgressBy(1);
				}
			} else if (msg.what == UNZIP_PROGRESS_UPDATE) {
				Log.w(TAG, "move mypDialog.getProgress() = "
						+ mypDialog.getProgress());
				if (mypDialog.getProgress() >= 0) {
					getFileDir(path_edit.getText().toString());
					removeDialog(PROGRESS_UNZIP);
					mypDialog.dismiss();
					mSelectFiles.clear();
				} else {
					mypDialog.incrementProgressBy(1);
				}
			} else if (msg.what == ACTION_DEL_SUCCESS) {
				Toast.makeText(FileManager.this, getString(R.string.already_delete),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == ACTION_COPY_SUCCESS) {
				Toast.makeText(FileManager.this, getString(R.string.already_copy),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == ACTION_MOVE_SUCCESS) {
				// A move can leave saved listings naming files that are gone, so history is
				// dropped.
				mRecordStack.clear();
				Toast.makeText(FileManager.this, getString(R.string.already_move),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == ACTION_ZIP_SUCCESS) {
				Toast.makeText(FileManager.this, getString(R.string.already_zip),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == ACTION_UNZIP_SUCCESS) {
				Toast.makeText(FileManager.this, getString(R.string.already_unzip),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == ACTION_SHOWPROGRESSBAR_REFRESH) {
				showRefreshProgress(true);
			} else if (msg.what == ERROR_NOT_ENOUGH_SPACES) {
				Toast.makeText(FileManager.this, getString(R.string.error_size),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == RESET_ABSLISTVIEW) {
				// Swaps in the category lists that DelProgressThread copied and delFile trimmed,
				// then gives the temp fields new lists so the next delete does not edit the lists
				// now on screen.
				mItems = mTempItems;
				mPaths = mTempPaths;
				mSizes = mTempSizes;
				mTempItems = new ArrayList<String>();
				mTempPaths = new ArrayList<String>();
				mTempSizes = new ArrayList<String>();
				setAdapterAndView();
			} else if (msg.what == REFRESH_CATEGORY_VIEW) {
				// Clones keep the displayed lists apart from the mRefresh lists, which the
				// receiver clears before the next rescan.
				mItems = (ArrayList<String>) mRefreshItems.clone();
				mPaths = (ArrayList<String>) mRefreshPaths.clone();
				mSizes = (ArrayList<String>) mRefreshSizes.clone();
				showRefreshProgress(false);
				Log.w(TAG, "RefreshItems size = " + mRefreshItems.size());
				if (mPd != null && mPd.isShowing()) {
					mPd.dismiss();
				}
				setProgressBarIndeterminateVisibility(false);
				setAdapterAndView();
			} else if (msg.what == ACTION_RELEASE_WAKELOCK) {
				releaseWakeLock();
			} else if (msg.arg1 == ERROR_ALREADY_EXISTS) {
				Toast.makeText(FileManager.this,
						((String) msg.obj) + " " + getString(R.string.action_warning),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == ERROR_SOURCE_SAME_DESTINATION) {
				// The copy or move thread returns right after sending this, so no further progress
				// message will close the dialog; both ids are removed because either dialog may be
				// showing.
				removeDialog(PROGRESS_COPY);
				removeDialog(PROGRESS_CUT);
				mypDialog.dismiss();
				mSelectFiles.clear();
				Toast.makeText(FileManager.this,
						getString(R.string.error_source_same_destination),
						Toast.LENGTH_LONG).show();
			} else if (msg.arg1 == ERROR_PROMPT) {
				Toast.makeText(FileManager.this, getString(R.string.error_prompt),
						Toast.LENGTH_LONG).show();
			} else if (msg.arg1 == ACTION_COPY_FAILED) {
				Toast.makeText(FileManager.this,
						((String) msg.obj) + " " + getString(R.string.error_copy),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == ACTION_DEL_FAILED) {
				Toast.makeText(FileManager.this,
						((String) msg.obj) + " " + getString(R.string.error_del),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == ACTION_ZIP_FAILED) {
				Toast.makeText(FileManager.this,
						((String) msg.obj) + " " + getString(R.string.error_zip),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == ACTION_UNZIP_FAILED) {
				Toast.makeText(FileManager.this,
						((String) msg.obj) + " " + getString(R.string.error_unzip),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == ACTION_MOVE_FAILED) {
				Toast.makeText(FileManager.this,
						((String) msg.obj) + " " + getString(R.string.error_move),
						Toast.LENGTH_SHORT).show();
			} else {
				// Any message no branch recognises ends in a generic error toast.
				Toast.makeText(FileManager.this, getString(R.string.error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Opens the per-item operations dialog unless a selection already exists; each chosen action
	 * puts the item into mSelectFiles and then runs the same action method the action bar uses.
	 */
	public boolean onItemLongClick(AdapterView<?> av, View v, int position,
			long id) {
		try {
			if (mSelectFiles.size() > 0) {
				return true;
			}
			final File file = new File(mPaths.get(position));
			final String filePosition = mPaths.get(position);
			// The row's icon bitmap is passed on to the attribute and permission screens; an icon
			// that is not a BitmapDrawable makes the cast throw, which the catch below logs.
			Drawable da = ((ImageView) v.findViewById(R.id.f_icon)).getDrawable();
			BitmapDrawable bd = (BitmapDrawable) da;
			final Bitmap bm = bd.getBitmap();

			// When this activity is hosted inside another, dialogs are built on the parent so they
			// attach to the window that is showing.
			AlertDialog.Builder builder = new AlertDialog.Builder((getParent() == null) ? FileManager.this
					: getParent());
			builder.setTitle(R.string.operation);
			
			// Directories, files whose type reads "zip", and all other files each get their own
			// item array, so the same position can mean a different action in each branch.
			final String mimeType = MyUtil.getMIMEType(file, false);
			if (file.isDirectory()) {
				builder.setItems(R.array.dir_long_items,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								case ACTION_COPY:
									mSelectFiles.add(file);
									actionCopy();
									break;
								case ACTION_CUT:
									mSelectFiles.add(file);
									actionCut();
									break;
								case ACTION_DEL:
									mSelectFiles.add(file);
									actionDel();
									break;
								case ACTION_RENAME:
									mSelectFiles.add(file);
									actionRename();
									break;
								case File_ATTRIBUTE:
									Intent intent = new Intent(FileManager.this,
											ShowFileAttribute.class);
									intent.putExtra("filePosition", filePosition);
									// The icon bitmap is sent along only for files whose type does
									// not read "image".
									if (!MyUtil.getMIMEType(file, false).equals(
											"image")) {
										intent.putExtra("bitmap", bm);
									}
									startActivity(intent);
									break;
								case SET_HOME_DIR:
									String homeDir = file.getPath();
									SharedPreferences.Editor editor = settings
											.edit();
									// The chosen directory becomes the start directory that
									// onCreate reads.
									editor.putString("defaultDir", homeDir);
									editor.commit();
									break;
								case ZIP_FLODER:
									zipFileorDir(file);
									break;
								case SET_PERMISSION:
									chmodPermission(file, bm);
									break;
								default:
									break;
								}
							}
						});
			} else if (mimeType.equals("zip")) {
				builder.setItems(R.array.zip_file_long_items,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								case ACTION_COPY:
									mSelectFiles.add(file);
									actionCopy();
									break;
								case ACTION_CUT:
									mSelectFiles.add(file);
									actionCut();
									break;
								case ACTION_DEL:
									mSelectFiles.add(file);
									actionDel();
									break;
								case ACTION_RENAME:
									mSelectFiles.add(file);
									actionRename();
									break;
								case ACTION_SHARE:
									mSelectFiles.add(file);
									actionShare();
									break;
								case File_ATTRIBUTE:
									Intent intent = new Intent(FileManager.this,
											ShowFileAttribute.class);
									intent.putExtra("filePosition", filePosition);
									if (!MyUtil.getMIMEType(file, false).equals(
											"image")) {
										intent.putExtra("bitmap", bm);
									}
									startActivity(intent);
									break;
								case UNZIP_FILE:
									unzipFileorDir(file);
									break;
								case SET_PERMISSION:
									chmodPermission(file, bm);
									break;
								default:
									break;
								}
							}
						});
			} else {
				builder.setItems(R.array.file_long_items,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								case ACTION_COPY:
									mSelectFiles.add(file);
									actionCopy();
									break;
								case ACTION_CUT:
									mSelectFiles.add(file);
									actionCut();
									break;
								case ACTION_DEL:
									mSelectFiles.add(file);
									actionDel();
									break;
								case ACTION_RENAME:
									mSelectFiles.add(file);
									actionRename();
									break;
								case ACTION_SHARE:
									mSelectFiles.add(file);
									actionShare();
									break;
								case File_ATTRIBUTE:
									Intent intent = new Intent(FileManager.this,
											ShowFileAttribute.class);
									intent.putExtra("filePosition", filePosition);
									if (!MyUtil.getMIMEType(file, false).equals(
											"image")) {
										intent.putExtra("bitmap", bm);
									}
									startActivity(intent);
									break;
								case ZIP_FLODER:
									zipFileorDir(file);
									break;
								case SET_PERMISSION:
									chmodPermission(file, bm);
									break;
								default:
									break;
								}
							}
						});
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			Log.e(TAG, "onItemLongClick exception, reason = " + MyUtil.logDetailException(e));
		}

		return true;
	}


	/**
	 * Directories are listed in place; other files go to openFile.
	 */
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		try {
			Log
					.d(TAG, "ItemClicked : " + mPaths.get(position)
							+ " position : " + position + " id : " + id);
			File file = new File(mPaths.get(position));

			if (file.isDirectory()) {
				// The current scroll rows are saved for the back key, and the child opens scrolled
				// to the top.
				mgViewPosition = mGridViewPosition;
				mlViewPosition = mListViewPosition;
				mListViewPosition = 0;
				mGridViewPosition = 0;
				getFileDir(file.getPath());
			} else {
				openFile(file);
			}
		} catch (Exception e) {
			Log.e(TAG, "open file or directory exception, reason = " + MyUtil.logDetailException(e));
		}
	}


	/**
	 * Starts an asynchronous listing of filePath; the result arrives through ACTION_REFRESH_DIR,
	 * so callers must not read mItems right after this returns.
	 */
	private void getFileDir(String filePath) {
		// The remount button is hidden for paths on the card.
		if (!filePath.startsWith("/sdcard") && !filePath.startsWith("/mnt/sdcard")) {
			mMountReadorWriteBtn.setVisibility(View.VISIBLE);
		} else {
			mMountReadorWriteBtn.setVisibility(View.GONE);
		}
		
		// Every call either shows a ready interstitial or requests a new one.
		if (interAd.isAdReady()) {
			interAd.showAd(this);
		} else {
			interAd.loadAd();
		}
		
		// A relative path is made absolute, so "sdcard" becomes "/sdcard".
		if (!filePath.startsWith("/")) {
			Log.w(TAG, "filePath = " + filePath + " is not startsWith /");
			filePath = "/" + filePath;
		}

		Log.d(TAG, "getFileDir pathValue = " + pathValue + " filePath = "
				+ filePath);

		// A listing still running fills mItems and sets pathValue, so it ends before the next
		// one starts.
		if (mRefreshDirThread != null) {
			try {
				mRefreshDirThread.join();
			} catch (InterruptedException e) {
				Log.w(TAG, "Cannot wait for mRefreshDirThread thread");
			}
		}

		// A snapshot is pushed only on a real change of directory: going from "/mnt/sdcard" to
		// "/mnt/sdcard/DCIM" pushes the sdcard listing, while listing the same path again or
		// resuming pushes nothing.
		if (mItems != null && pathValue != null && !filePath.equals(pathValue)
				&& !isPause) {
			Log.w(TAG, "getFileDir record the last file path = " + pathValue);
			FileItem stackItem = new FileItem(mItems, mPaths, mSizes, pathValue);
			mRecordStack.push(stackItem);
		}

		// New list objects are required because the pushed snapshot keeps references to the old
		// ones.
		mItems = new ArrayList<String>();
		mPaths = new ArrayList<String>();
		mSizes = new ArrayList<String>();

		if (filePath != null) {
			currentFilePath = filePath;
			// With no storage, the handler receives the empty lists and shows the no-storage text.
			if (!hasStorage(true)) {
				Log.w(TAG, "getFileDir no sdcard present !");
				mHandler.sendEmptyMessage(ACTION_REFRESH_DIR);
			} else {
				mRefreshDirThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The spinner request is delayed so quick listings finish first; the
						// handler removes the request when the listing ends.
						mHandler.sendEmptyMessageDelayed(ACTION_SHOWPROGRESSBAR_REFRESH, 500);
						File f = new File(currentFilePath);
						File[] files = f.listFiles();

						// Browsing changes no permissions. listFiles returns null for a directory
						// that this app may not read, such as another app's under /data/data. The
						// listing then stays empty and the handler shows the empty-folder text.
						if (files != null) {
							fileSortMode(files);
							addFileItems(files);
						}

						// pathValue is set only after the lists are full, and the message is the
						// last step, so the handler always sees a complete listing.
						pathValue = currentFilePath;

						Log.d(TAG, "getFileDir send ACTION_REFRESH_DIR message !");
						mHandler.sendEmptyMessage(ACTION_REFRESH_DIR);
					}
				});
				mRefreshDirThread.start();
			}
		} else {
			finish();
		}
	}

	/**
	 * Runs "chmod 775" as root on every subdirectory below filePath, walking them breadth first
	 * with a queue; filePath itself is left unchanged, and exceptions are only printed.
	 */
	public static void ChmodDir(String filePath) {
		try {
			File f = new File(filePath);
			LinkedList<File> list = new LinkedList<File>();
			File[] files = f.listFiles();
			int i;
			for (i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					list.add(files[i]);
					LinuxShell.runRootCommand("chmod 775 " + shellQuote(files[i].getPath()));
				}
			}
			while (!list.isEmpty()) {
				File tmp = list.removeFirst();
				if (tmp.isDirectory()) {
					LinuxShell.runRootCommand("chmod 775 " + shellQuote(tmp.getPath()));
					files = tmp.listFiles();
					if (files != null) {
						for (i = 0; files != null && i < files.length; i++) {
							if (files[i].isDirectory()) {
								list.add(files[i]);
								LinuxShell.runRootCommand("chmod 775 " + shellQuote(files[i].getPath()));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts the array in place before filtering; ascending uses FileSorter arguments 5, 4 and 2
	 * for name, size and modified time, descending uses 6, 3 and 1, random uses 7 in both
	 * directions, and an unknown mode keeps the listFiles order.
	 */
	private void fileSortMode(File[] files) {
		if (sortUp) {
			if (sortMode == NAME_SORT_MODE) {
				Arrays.sort(files, new FileSorter(5));
			} else if (sortMode == SIZE_SORT_MODE) {
				Arrays.sort(files, new FileSorter(4));
			} else if (sortMode == MODIFIED_SORT_MODE) {
				Arrays.sort(files, new FileSorter(2));
			} else if (sortMode == RANDOM_SORT_MODE) {
				Arrays.sort(files, new FileSorter(7));
			}
		} else {
			if (sortMode == NAME_SORT_MODE) {
				Arrays.sort(files, new FileSorter(6));
			} else if (sortMode == SIZE_SORT_MODE) {
				Arrays.sort(files, new FileSorter(3));
			} else if (sortMode == MODIFIED_SORT_MODE) {
				Arrays.sort(files, new FileSorter(1));
			} else if (sortMode == RANDOM_SORT_MODE) {
				Arrays.sort(files, new FileSorter(7));
			}
		}
	}

	/**
	 * Appends each entry to the three lists, leaving out names that start with "." unless hidden
	 * files are shown; directories get an empty size text.
	 */
	private void addFileItems(File[] files) {
		int i = 0;
		for (i = 0; i < files.length; i++) {
			if (showHideFile) {
				mItems.add(files[i].getName());
				mPaths.add(files[i].getPath());
				if (files[i].isDirectory()) {
					mSizes.add("");
				} else if (files[i].isFile()) {
					mSizes.add(MyUtil.fileSizeMsg(files[i]));
				}
			} else {
				if (!files[i].getName().startsWith("."))
				{
					mItems.add(files[i].getName());
					mPaths.add(files[i].getPath());
					if (files[i].isDirectory()) {
						mSizes.add("");
					} else if (files[i].isFile()) {
						mSizes.add(MyUtil.fileSizeMsg(files[i]));
					}
				}
			}
		}
	}


	/**
	 * Asks for a name and creates a folder or an empty file inside pathValue; on a bad name the
	 * dialog is kept open through setAlertDialogShow so the user can correct it.
	 */
	private void newDirOrFile(final boolean dir) {
		final AlertDialog nameDialog = new AlertDialog.Builder(
				(getParent() == null) ? FileManager.this : getParent()).create();

		myView = LayoutInflater.from(this).inflate(R.layout.new_alert, null);
		new_textView = (TextView) myView.findViewById(R.id.new_view);
		radioGroup = (RadioGroup) myView.findViewById(R.id.new_radio);
		myEditText = (EditText) myView.findViewById(R.id.new_edit);
		path_edit = (EditText) findViewById(R.id.path_edit);
		nameDialog.setView(myView);

		new_textView.setText((dir) ? R.string.new_folder : R.string.new_file);
		nameDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newName = myEditText.getText().toString();
						Log.d(TAG, "devlog====newName = "+newName);
						String newPath = pathValue + "/" + newName;
						Log.d(TAG, "devlog====pathValue = "+pathValue);
						File f_new = new File(newPath.trim());
						boolean safeCount = checkNameLength(newName);
						if (f_new.exists()) {
							// A blank name makes newPath equal to pathValue plus a slash, which
							// exists, so blank input lands here and gets the empty-name message.
							if (newName.trim().equals("")) {
								Toast.makeText(FileManager.this, getString(R.string.action_null),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(FileManager.this,
										newName + " " + getString(R.string.action_warning),
										Toast.LENGTH_LONG).show();
							}
							safeCount = false;
						}

						if (safeCount) {
							if (dir) {
								if (MyUtil.checkDirPath(newPath)) {
									// If mkdirs fails, a root mkdir is tried, but only when the
									// root mount is recorded as rw.
									if (f_new.mkdirs()) {
										Toast.makeText(FileManager.this,
												getString(R.string.already_create),
												Toast.LENGTH_SHORT).show();
										getFileDir(f_new.getParent());
									} else {
										String cmd = "mkdir " + shellQuote(f_new.toString());
										if (mounts.perm[mounts.index]
												.equals(Mounts.RW)
												&& LinuxShell
														.runRootCommand(cmd)) {
											Toast.makeText(FileManager.this,
													getString(R.string.already_create),
													Toast.LENGTH_SHORT).show();
											getFileDir(f_new.getParent());
										} else {
											Log.d(TAG, "newName = " + newName + " newPath = " + newPath);
											Toast.makeText(FileManager.this,
													getString(R.string.error),
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(FileManager.this,
											getString(R.string.error_prompt),
											Toast.LENGTH_SHORT).show();
									safeCount = false;
								}
							} else {
								if (MyUtil.checkFilePath(newPath)) {
									if (newFile(f_new)) {
										Toast.makeText(FileManager.this,
												getString(R.string.already_create),
												Toast.LENGTH_SHORT).show();
										getFileDir(f_new.getParent());
									} else {
										Toast.makeText(FileManager.this, getString(R.string.error),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(FileManager.this,
											getString(R.string.error_prompt),
											Toast.LENGTH_SHORT).show();
									safeCount = false;
								}
							}
						}
						// false keeps the dialog open after this click, true lets it close.
						setAlertDialogShow(safeCount, dialog);
					}
				});
		nameDialog.setButton2(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel sets the flag back to true, since a dialog left open by a failed
						// attempt could not close otherwise.
						setAlertDialogShow(true, dialog);
					}
				});
		nameDialog.show();
	}

	/**
	 * Renames a file or folder within its own directory once checkNewName passes; on success the
	 * media rows follow the new path and the listing, or the category list, is updated.
	 */
	private void renameFileOrDir(final File f_old) {
		myView = LayoutInflater.from(this).inflate(R.layout.rename_alert, null);
		myEditText = (EditText) myView.findViewById(R.id.rename_edit);
		myEditText.setText(f_old.getName());
		final String oldName = f_old.getName();
		DialogInterface.OnClickListener listenerFileEdit = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String modName = myEditText.getText().toString();
				String pFile = f_old.getParentFile().getPath();
				final String newPath = pFile + "/" + modName;
				File f_new = new File(newPath);

				boolean available = checkNewName(oldName, modName, f_new);
				Log.d(TAG, "available==============" + available);
				if (available) {
					boolean show = true;
					if (f_old.isDirectory()) {
						if (MyUtil.checkDirPath(newPath)) {
							// After a folder rename, every media row under it is moved to the new
							// path on a worker thread, since the walk covers the whole tree.
							if (f_old.renameTo(f_new)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										updateModifyDirDB(f_old, newPath);
									}
								}).start();
								Toast.makeText(FileManager.this,
										getString(R.string.already_revise), Toast.LENGTH_SHORT)
										.show();
								// In category mode the entry is patched in place, because the list
								// on screen is not a directory listing.
								if (mIsCategoryMode) {
									updateListAsNameChanged(f_old, f_new);
								} else {
									getFileDir(pFile);
								}
							} else {
								// If renameTo fails the root mv is tried; this branch reloads the
								// directory without touching the media database.
								String cmd = "mv " + shellQuote(f_old.getPath()) + " "
										+ shellQuote(newPath);
								if (mounts.perm[mounts.index].equals(Mounts.RW)
										&& LinuxShell.runRootCommand(cmd)) {
									getFileDir(pFile);
								} else {
									Toast.makeText(FileManager.this,
											getString(R.string.error), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(FileManager.this,
									getString(R.string.error_prompt), Toast.LENGTH_SHORT)
									.show();
							show = false;
						}
					} else {
						if (MyUtil.checkFilePath(newPath)) {
							if (f_old.renameTo(f_new)) {
								Toast.makeText(FileManager.this,
										getString(R.string.already_revise), Toast.LENGTH_SHORT)
										.show();
								updateNewFileDB(f_old, modName, newPath);
								if (mIsCategoryMode) {
									updateListAsNameChanged(f_old, f_new);
								} else {
									getFileDir(pFile);
								}
							} else {
								String cmd = "mv " + shellQuote(f_old.getPath()) + " "
										+ shellQuote(newPath);
								if (mounts.perm[mounts.index].equals(Mounts.RW)
										&& LinuxShell.runRootCommand(cmd)) {
									getFileDir(pFile);
								} else {
									Toast.makeText(FileManager.this,
											getString(R.string.error), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(FileManager.this,
									getString(R.string.error_prompt), Toast.LENGTH_SHORT)
									.show();
							show = false;
						}
					}
					// Whatever the outcome, the action bar and selection are cleared half a second
					// later.
					setAlertDialogShow(show, dialog);
					mHandler.sendEmptyMessageDelayed(ACTION_HIDE_ALL_ACTION, 500);
				} else {
					// A rejected name keeps the dialog open for another try.
					setAlertDialogShow(false, dialog);
				}
			}
		};
		
		final AlertDialog renameDialog = new AlertDialog.Builder(
				(getParent() == null) ? this : getParent()).create();
		renameDialog.setView(myView);
		renameDialog.setCancelable(true);
		renameDialog.setButton(getResources().getString(R.string.ok),
				listenerFileEdit);
		renameDialog.setButton2(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setAlertDialogShow(true, dialog);
						actionCancel();
					}
				});
		renameDialog.show();
	}


	/**
	 * Asks for confirmation, deletes the selection on DelProgressThread, and afterwards lists the
	 * parent of the first item again.
	 */
	private void delFileOrDir(final ArrayList<File> file_list) {
		final String pathParent = file_list.get(0).getParent();
		new AlertDialog.Builder(
				(getParent() == null) ? FileManager.this : getParent())
				.setTitle(R.string.attention).setIcon(R.drawable.alert).setMessage(
						getString(R.string.delete_select)).setPositiveButton(
						R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The progress dialog is created before the thread starts;
								// onCreateDialog sizes it from mSelectFiles, which must still hold
								// the selection at this point.
								showDialog(PROGRESS_DEL);
								mDelThread = new DelProgressThread();
								mDelThread.setPath(pathParent);
								mDelThread.start();
							}
						}).setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								actionCancel();
							}
						}).show();
	}

	private void shareFile(File f) {
	     String path = f.getPath();
		 String mimeType = MyUtil.getMIMEType(f, true);  
	       Log.d(TAG, "mimeType=" + mimeType);
		 Uri uri;
		 if (mimeType.equals("image/*") || mimeType.equals("video/*")) {
		 	ContentResolver resolver = this.getContentResolver();
		 	Log.d(TAG, "resolver=" + resolver);
		 	uri = MyUtil.getUri(f, resolver);
		 	Log.d(TAG, "uri=" + uri);
			  if (uri == null) {
				  uri = Uri.fromFile(f);
			  }
		} else {
			uri = Uri.parse("content://com.bravator.FileManager.SDFileProvider/" + path);
		}

		Log.d(TAG, "uri=" + uri);
	       Intent intent = new Intent();  
	       intent.setAction(Intent.ACTION_SEND);  
	       intent.putExtra(Intent.EXTRA_STREAM, uri);  
	       intent.setType(mimeType);  
	       intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  
	       startActivity(intent);  
	}

	/**
	 * Creates an empty file by a root touch when the root mount is rw, falls back to createNewFile
	 * otherwise or when the touch fails, and then asks the media scanner to index it.
	 */
	public boolean newFile(File f) {
		boolean result = false;
		try {
			String cmd = "touch " + shellQuote(f.toString());
			if (!mounts.perm[mounts.index].equals(Mounts.RW)
					|| !LinuxShell.runRootCommand(cmd)) {
				f.createNewFile();
			}
			scanFileAsync(f.toString());
			result = true;
		} catch (Exception e) {
			Log.e(TAG, "create file or directory exception, reason = " + MyUtil.logDetailException(e));
		}
		return result;
	}

    /**
     * Broadcasts a media-scan request for one path so media-store queries and category scans can
     * find the file.
     */
    public void scanFileAsync(String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(scanIntent);
    }

	/**
	 * Copies one file into the directory newPath under its own name, so copying "/a/x.mp3" to "/b"
	 * or to "/b/" both produce "/b/x.mp3"; a missing destination directory is created first. A
	 * space shortage posts a delayed toast and returns false, and any exception falls back to a
	 * root cp.
	 */
	public boolean copyFile(String oldPath, String newPath) {
		boolean result = false;
		try {
			int bytesum = 0;
			int byteread = 0;
			File f_old = new File(oldPath);
			if (!sdcardSpaceEnough(f_old)) {
				mHandler.sendEmptyMessageDelayed(ERROR_NOT_ENOUGH_SPACES, 500);
				result = false;
			} else {
				String f_new;
				if (newPath.endsWith(File.separator)) {
					f_new = newPath + f_old.getName();
				} else {
					f_new = newPath + File.separator + f_old.getName();
				}
				File newFile = new File(newPath);
				if (!newFile.isDirectory()) {
					newFile.mkdirs();
				}
				new File(f_new).createNewFile();
				if (f_old.exists()) {
					InputStream inStream = new FileInputStream(oldPath);
					FileOutputStream fs = new FileOutputStream(f_new);
					byte[] buffer = new byte[1444];
					try {
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread;
							fs.write(buffer, 0, byteread);
						}
					} finally {
						inStream.close();
						fs.close();
					}
					scanFileAsync(f_new);
				}
				result = true;
			}
		} catch (Exception e) {
			String cmd = "cp " + shellQuote(oldPath) + " " + shellQuote(newPath);
			if (mounts.perm[mounts.index].equals(Mounts.RW)
					&& LinuxShell.runRootCommand(cmd)) {
				result = true;
			} else {
				Log.e(TAG, "can not copy file " + oldPath);
				Log.e(TAG, "copyFile exception, reason = " + MyUtil.logDetailException(e));
				result = false;
			}
		}
		return result;
	}

	/**
	 * Copies a folder into newPath by creating newPath plus the folder's name and recursing, files
	 * through copyFile and subfolders through copyDir; if that folder cannot be created, the whole
	 * copy is handed to a root "cp -rp".
	 */
	public boolean copyDir(String oldPath, String newPath) {
		boolean result = false;
		try {
			File f_old = new File(oldPath);
			String d_new = newPath + File.separator + f_old.getName();
			if (!sdcardSpaceEnough(f_old)) {
				mHandler.sendEmptyMessageDelayed(ERROR_NOT_ENOUGH_SPACES, 500);
			} else {
				if ((new File(d_new)).mkdirs()) {
					File[] files = f_old.listFiles();
					for (int i = 0; i < files.length; i++) {
						String d_old = oldPath + File.separator
								+ files[i].getName();
						if (files[i].isFile()) {
							copyFile(d_old, d_new);
						} else {
							copyDir(d_old, d_new);
						}
					}
					result = true;
				} else {
					String cmd = "cp -rp " + shellQuote(oldPath) + " "
							+ shellQuote(newPath);
					if (mounts.perm[mounts.index].equals(Mounts.RW)
							&& LinuxShell.runRootCommand(cmd)) {
						result = true;
					} else {
						Log.e(TAG, "can not copy dir " + oldPath);
						Log.w(TAG, "create directory failed !");
						result = false;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "copy directory exception, reason = " + MyUtil.logDetailException(e));
		}
		return result;
	}


	/**
	 * Moves one file into the directory newPath: a root mv first when the mount is rw, else
	 * renameTo, and when that also fails, as it does across file systems, a copy followed by a
	 * delete. Only the Java paths update the media database.
	 */
	public boolean moveFile(String oldPath, String newPath) {
		boolean ret = false;
		try {
			String cmd = "mv " + shellQuote(oldPath) + " " + shellQuote(newPath);
			if (mounts.perm[mounts.index].equals(Mounts.RW)
					&& LinuxShell.runRootCommand(cmd)) {
				ret = true;
			} else {
				File oldFile = new File(oldPath);
				File newFile = new File(newPath + File.separator
						+ oldFile.getName());
				ret = oldFile.renameTo(newFile);
				if (!ret && copyFile(oldPath, newPath)) {
					new File(oldPath).delete();
					ret = true;
				}
				if (ret)
					updateNewFileDB(oldFile, oldFile.getName(), newFile.toString());
			}
		} catch (Exception e) {
			Log.e(TAG, "move file exception, reason = " + MyUtil.logDetailException(e));
		}
		return ret;
	}


	/**
	 * Moves a folder the same way moveFile moves a file, with copyDir followed by delDir as the
	 * last resort; no media rows are updated here.
	 */
	public boolean moveDir(String oldPath, String newPath) {
		boolean ret = false;
		try {
			String cmd = "mv " + shellQuote(oldPath) + " " + shellQuote(newPath);
			if (mounts.perm[mounts.index].equals(Mounts.RW)
					&& LinuxShell.runRootCommand(cmd)) {
				ret = true;
			} else {
				File f_old = new File(oldPath);
				String d_new = newPath + File.separator + f_old.getName();
				File f_new = new File(d_new);
				ret = f_old.renameTo(f_new);
				if (!ret && copyDir(oldPath, newPath)) {
					if (delDir(new File(oldPath))) {
						ret = true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "move directory exception, reason = " + MyUtil.logDetailException(e));
		}
		return ret;
	}


	/**
	 * Deletes one file with Java, falling back to a root rm; a successful Java delete also removes
	 * its media row and, in category mode, its entry from the temp lists. A file that does not
	 * exist returns false.
	 */
	public boolean delFile(File f) {
		boolean ret = false;
		try {
			String cmd;
			if (f.exists()) {
				f.delete();
				if (!f.exists()) {
					ret = true;
					if (mIsCategoryMode)
						updateListAsFileDelete(f);
					ContentResolver resolver = this.getContentResolver();
					MyUtil.delMediaDB(f, resolver);
				} else {
					cmd = "rm " + shellQuote(f.toString());
					if (!mounts.perm[mounts.index].equals(Mounts.RW)
							|| !LinuxShell.runRootCommand(cmd)) {
						ret = false;
						Log.e(TAG, "can not del file " + f);
					} else {
						ret = true;
					}
				}
			} else {
				ret = false;
			}
		} catch (Exception e) {
			Log.e(TAG, "delete file exception, reason = " + MyUtil.logDetailException(e));
		}
		return ret;
	}


	/**
	 * Deletes each listed item, trying a root "rm" or "rm -r" when the Java delete fails and
	 * reporting each failure; the progress message goes out for every item, failed or not, so the
	 * dialog count still reaches its end.
	 */
	public boolean delDir(ArrayList<File> file_list) {
		boolean result = true;
		try {
			for (File f : file_list) {
				if (f.isDirectory()) {
					if (!delDir(f)) {
						String cmd = "rm -r " + shellQuote(f.toString());
						if (!mounts.perm[mounts.index].equals(Mounts.RW)
								|| !LinuxShell.runRootCommand(cmd)) {
							Log.w(TAG, "del failed, dir = " + f);
							result = false;
							sendErrorMessage(ACTION_DEL_FAILED, f);
						}
					}
				} else {
					if (!delFile(f)) {
						String cmd = "rm " + shellQuote(f.toString());
						if (!mounts.perm[mounts.index].equals(Mounts.RW)
								|| !LinuxShell.runRootCommand(cmd)) {
							Log.w(TAG, "del failed, file = " + f);
							result = false;
							sendErrorMessage(ACTION_DEL_FAILED, f);
						}
					}
				}
				mHandler.sendEmptyMessage(DEL_PROGRESS_UPDATE);
			}
		} catch (Exception e) {
			Log.e(TAG, "delete file list exception, reason = " + MyUtil.logDetailException(e));
			result = false;
		}
		return result;
	}


	/**
	 * Deletes a folder bottom-up, removing the media rows of the files it deletes; when a
	 * subfolder or the folder itself cannot be removed, a root "rm -r" of this whole folder
	 * decides the result. A folder that does not exist returns false.
	 */
	public boolean delDir(File f) {
		boolean result = true;
		boolean ret = false;
		String cmd;
		try {
			if (f.exists()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						if (!delDir(files[i])) {
							cmd = "rm -r " + shellQuote(f.toString());
							if (mounts.perm[mounts.index].equals(Mounts.RW)
									&& LinuxShell.runRootCommand(cmd)) {
								return result;

							} else {
								return false;
							}
						}
					} else {
						files[i].delete();
						ContentResolver resolver = this.getContentResolver();
						MyUtil.delMediaDB(files[i], resolver);
					}
				}
				if (!f.delete()) {
					cmd = "rm -r " + shellQuote(f.toString());
					if (mounts.perm[mounts.index].equals(Mounts.RW)
							&& LinuxShell.runRootCommand(cmd)) {
						return result;

					} else {
						return false;
					}
				} else {
					ret = true;
				}
			} else {
				ret = false;
			}
			return ret;
		} catch (Exception e) {
			Log.e(TAG, "delete directory exception, reason = " + MyUtil.logDetailException(e));
		}
		return false;
	}

	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "*/*";
		if (isOpen == 0) {
			type = MyUtil.getMIMEType(f, true);
		}
		Log.d(TAG, "TYPE = " + type + " Uri = " + Uri.fromFile(f));
		intent.setDataAndType(Uri.fromFile(f), type);
		
	    if (type.equals("*/*")) {
	        showTypeOpenDialog(f);
	    } else {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(FileManager.this, R.string.file_open_error,
						Toast.LENGTH_SHORT).show();
			}
	    }
		
	}


	/**
	 * && binds before ||, so the result is mounted, or read-only when write access is not
	 * required; every call here passes true, so only MEDIA_MOUNTED counts.
	 */
	private boolean hasStorage(boolean requireWriteAccess) {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| !requireWriteAccess
				&& Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}


	/**
	 * Moves the media-store row of an audio, video or image file to its new path and names, for
	 * paths on the card only; other types only log.
	 */
	private void updateNewFileDB(File f, String newDisplayName, String newPath) {
		String data = f.toString();
		String newName;
		// The title is the name without its last extension, so "song.live.mp3" gives the title
		// "song.live".
		if (newDisplayName.lastIndexOf(".") == -1)
			newName = newDisplayName;
		else
			newName = newDisplayName.substring(0, newDisplayName
					.lastIndexOf("."))
					.trim();

		Log.d(TAG, "newDisplayName=" + newDisplayName + " newName = " + newName);
		Log.d(TAG, "data = " + data + " newPath = " + newPath);

		if (data.startsWith("/mnt/sdcard/") || data.startsWith("/sdcard/")) {
			try {
				// Both paths get the "/mnt" prefix so the query matches rows stored under
				// "/mnt/sdcard"; "/sdcard/a.mp3" is looked up as "/mnt/sdcard/a.mp3".
				if (newPath.startsWith("/sdcard/")) {
					newPath = "/mnt" + newPath;
				}

				if (data.startsWith("/sdcard/")) {
					data = "/mnt" + data;
				}
	
				String updateWhere, type = MyUtil.getMIMEType(f, true);
				String[] selectionArgs = { data };
				int updateNum = -1;
				ContentResolver resolver = this.getContentResolver();
				ContentValues cv = new ContentValues();
	
				if (type.equals("audio/*")) {
					cv.put(MediaStore.Audio.Media.TITLE, newName);
					cv.put(MediaStore.Audio.Media.DATA, newPath);
					cv.put(MediaStore.Audio.Media.DISPLAY_NAME, newDisplayName);
					updateWhere = MediaStore.Audio.Media.DATA + " =? ";
					updateNum = resolver.update(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv, updateWhere,
							selectionArgs);
				} else if (type.equals("video/*")) {
					cv.put(MediaStore.Video.Media.TITLE, newName);
					cv.put(MediaStore.Video.Media.DATA, newPath);
					cv.put(MediaStore.Video.Media.DISPLAY_NAME, newDisplayName);
					updateWhere = MediaStore.Video.Media.DATA + " =? ";
					updateNum = resolver.update(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv, updateWhere,
							selectionArgs);
				} else if (type.equals("image/*")) {
					cv.put(MediaStore.Images.Media.TITLE, newName);
					cv.put(MediaStore.Images.Media.DATA, newPath);
					cv.put(MediaStore.Images.Media.DISPLAY_NAME, newDisplayName);
					updateWhere = MediaStore.Images.Media.DATA + " =? ";
					updateNum = resolver.update(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv, updateWhere,
							selectionArgs);
				} else {
					Log.w(TAG, "the file is not media type !");
				}
	
				Log.d(TAG, " updateNum = " + updateNum);
			} catch (Exception e) {
				Log.e(TAG, "update DB exception, reason = " + MyUtil.logDetailException(e));
			}
		}
	}

	public ArrayList<File> getSelectFiles() {
		return mSelectFiles;
	}

	private void releaseWakeLock() {
		try {
			if (wl != null) {
				Log.i(TAG, "WakeLock release...");
				wl.release();
			}
		} catch (Exception e) {
			Log.e(TAG, "releaseWakeLock exception, reason = " + MyUtil.logDetailException(e));
		}
	}

	/**
	 * A dim-screen wake lock keeps the device awake during long operations; it is acquired and
	 * released by handler messages that the worker threads send at their start and end.
	 */
	private void acquireWakeLock() {
		Log.i(TAG, "WakeLock acquired...");
		PowerManager pm = (PowerManager) FileManager.this.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"FileManager");
		wl.acquire();
	}

	/**
	 * Shows the spinner alone, or hides both the spinner and the message text.
	 */
	private void showRefreshProgress(boolean show) {
		if (show) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressMessage.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mProgressMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Shapes the action bar from the selection size and the paste state, then redraws both
	 * adapters so their check marks match mSelectFiles.
	 */
	public void UpdateAllActionView() {
		int size = mSelectFiles.size();
		Log.w(TAG, "size = " + size);
		if (size != 0) {
			mActionOption.setVisibility(View.VISIBLE);
			if (size == mListView.getCount()) {
				isSelectAll = true;
			} else {
				isSelectAll = false;
			}

			// The grid count decides select-all because its test runs last; both adapters are
			// built over the same lists, so the two counts agree.
			if (size == mGridView.getCount()) {
				isSelectAll = true;
			} else {
				isSelectAll = false;
			}

			if (!isSelectAll) {
				mImageSelectAll.setImageDrawable(getResources().getDrawable(
						R.drawable.all_select));
				mTextViewSelectAll.setText(getResources().getString(
						R.string.action_all_select));
			} else {
				mImageSelectAll.setImageDrawable(getResources().getDrawable(
						R.drawable.all_unselect));
				mTextViewSelectAll.setText(getResources().getString(
						R.string.action_cancel));
			}

			if (nPasteState == STATE_NONE) {
				Log.w(TAG, "nPasteState == STATE_NONE");
				// Rename and share need exactly one item, and share applies only to a file.
				if (size > 1) {
					mActionRename.setVisibility(View.GONE);
					mActionShare.setVisibility(View.GONE);
				} else {
					mActionRename.setVisibility(View.VISIBLE);
					File temp = mSelectFiles.get(0);
					if (temp.isFile()) {
						mActionShare.setVisibility(View.VISIBLE);
					} else {
						mActionShare.setVisibility(View.GONE);
					}
				}
				mActionPaste.setVisibility(View.GONE);
				mActionCopy.setVisibility(View.VISIBLE);
				mActionCut.setVisibility(View.VISIBLE);
				mActionDelete.setVisibility(View.VISIBLE);
				mActionSelectAll.setVisibility(View.VISIBLE);
			} else {
				Log.w(TAG, "nPasteState != STATE_NONE");
				mActionCopy.setVisibility(View.GONE);
				mActionCut.setVisibility(View.GONE);
				mActionDelete.setVisibility(View.GONE);
				mActionRename.setVisibility(View.GONE);
				mActionShare.setVisibility(View.GONE);
				mActionSelectAll.setVisibility(View.GONE);
				mActionPaste.setVisibility(View.VISIBLE);
				mActionCancle.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty selection also ends any paste state.
			HideAllActionView();
			nPasteState = STATE_NONE;
		}
		mFileListAdapter.notifyDataSetChanged();
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides every action item but leaves mSelectFiles and nPasteState untouched; callers clear
	 * those when needed.
	 */
	public void HideAllActionView() {
		Log.d(TAG, "HideAllActionView()");
		mActionOption.setVisibility(View.GONE);
		mActionCopy.setVisibility(View.GONE);
		mActionCut.setVisibility(View.GONE);
		mActionDelete.setVisibility(View.GONE);
		mActionPaste.setVisibility(View.GONE);
		mActionRename.setVisibility(View.GONE);
		mActionShare.setVisibility(View.GONE);
		mActionSelectAll.setVisibility(View.GONE);
		mActionCancle.setVisibility(View.GONE);
		isSelectAll = false;
	}

	/**
	 * Highlights an action item while it is pressed; returning false lets the click listener still
	 * fire.
	 */
	public View.OnTouchListener optionOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundColor(Color.YELLOW);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
			return false;
		}
	};

	/**
	 * Finds the action items and wires each one to its action method.
	 */
	private void SetUpActionView() {
		mActionOption = (LinearLayout) findViewById(R.id.option);

		mActionCopy = (RelativeLayout) findViewById(R.id.file_copy);
		mActionCopy.setOnTouchListener(optionOnTouchListener);
		mActionCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionCopy();
			}
		});

		mActionPaste = (RelativeLayout) findViewById(R.id.file_paste);
		mActionPaste.setOnTouchListener(optionOnTouchListener);
		mActionPaste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "mSelectFiles.size =  " + mSelectFiles.size());
				HideAllActionView();
				// The paste goes into pathValue, the directory on screen now; the paste state is
				// reset at once, while mSelectFiles stays filled until the progress handler clears
				// it after the last item.
				if (mSelectFiles.size() > 0) {
					if (nPasteState == STATE_MOVE) {
						showDialog(PROGRESS_CUT);
						mCopyorCutThread = new CopyorCutProgressThread();
						mCopyorCutThread.setIsCopy(false);
						mCopyorCutThread.start();
					} else if (nPasteState == STATE_COPY) {
						showDialog(PROGRESS_COPY);
						mCopyorCutThread = new CopyorCutProgressThread();
						mCopyorCutThread.setIsCopy(true);
						mCopyorCutThread.start();
					}
					
					nPasteState = STATE_NONE;
				} else {
					Log.e(TAG, "should not come here !");
				}
			}
		});

		mActionCut = (RelativeLayout) findViewById(R.id.file_cut);
		mActionCut.setOnTouchListener(optionOnTouchListener);
		mActionCut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionCut();
			}
		});

		mActionDelete = (RelativeLayout) findViewById(R.id.file_del);
		mActionDelete.setOnTouchListener(optionOnTouchListener);
		mActionDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDel();
			}
		});

		mActionShare = (RelativeLayout) findViewById(R.id.file_share);
		mActionShare.setOnTouchListener(optionOnTouchListener);
		mActionShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionShare();
			}
		});

		mActionRename = (RelativeLayout) findViewById(R.id.file_rename);
		mActionRename.setOnTouchListener(optionOnTouchListener);
		mActionRename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionRename();
			}
		});

		mActionSelectAll = (RelativeLayout) findViewById(R.id.all_select);
		mActionSelectAll.setOnTouchListener(optionOnTouchListener);
		mImageSelectAll = (ImageView) findViewById(R.id.img_all_select);
		mTextViewSelectAll = (TextView) findViewById(R.id.txt_all_select);
		mActionSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSelectAll) {
					isSelectAll = true;
					mImageSelectAll.setImageDrawable(getResources().getDrawable(
							R.drawable.all_unselect));
					mTextViewSelectAll.setText(getResources().getString(
							R.string.action_cancel));
					// The adapters change the selection; UpdateAllActionView then reads it to
					// relabel the bar.
					mFileListAdapter.selectAllFile();
					mGridAdapter.selectAllFile();
				} else {
					isSelectAll = false;
					mImageSelectAll.setImageDrawable(getResources().getDrawable(
							R.drawable.all_select));
					mTextViewSelectAll.setText(getResources().getString(
							R.string.action_all_select));
					mFileListAdapter.cancelSelectAllFile();
					mGridAdapter.cancelSelectAllFile();
				}
				UpdateAllActionView();
			}
		});

		mActionCancle = (RelativeLayout) findViewById(R.id.file_cancel);
		mActionCancle.setOnTouchListener(optionOnTouchListener);
		mActionCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionCancel();
			}
		});
	}

	/**
	 * OK finishes the activity; the negative button opens the store page instead.
	 */
	private void showFinishDialog() {
		new AlertDialog.Builder(
				(getParent() == null) ? FileManager.this : getParent())
				.setTitle(R.string.attention).setMessage(
						R.string.finish).setIcon(R.drawable.alert).setPositiveButton(
						R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setNegativeButton(R.string.ping,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								toMarket();
							}
						}).show();
	}

	/**
	 * Shows a notice whose OK runs initViewManager and whose neutral button opens the store page.
	 */
	private void showPing() {
		new AlertDialog.Builder(
				(getParent() == null) ? FileManager.this : getParent())
				.setTitle(R.string.attention)
				.setMessage(
						"请先下载弹窗应用安装打开，并到市场五星好评才可以用RE管理器的强大所有功能，" +
						"而且还有福利大礼包（你懂的）等着你，谢谢支持").setIcon(R.drawable.alert).setPositiveButton(
						R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								initViewManager();
							}
						}).setNeutralButton(R.string.ping,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								toMarket();
							}
						}).show();
	}

	private void initViewManager() {
	}



	/**
	 * Opens this app's store page through a market: URI built from the package name.
	 */
	private void toMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
		startActivity(intent);
	}



	/**
	 * Rejects a new name that contains any of * " : ? | { } (for example "a:b"), that names an
	 * existing file, or that is too long; each case shows its own message and returns false.
	 */
	private boolean checkNewName(String oldFileName, String newFileName,
			File newFile) {
		boolean show = true;
		String flag = "*\":?|{}";
		for (int i = 0; i < flag.length(); i++) {
			char operator = flag.charAt(i);
			for (int j = 0; j < newFileName.length(); j++) {
				char operator2 = newFileName.charAt(j);
				if (operator == operator2) {
					Toast.makeText(FileManager.this,
							getString(R.string.error_special_characters),
							Toast.LENGTH_SHORT).show();
					show = false;
					return show;
				}
			}
		}
		if (newFile.exists()) {
			// An unchanged name also exists, so it gets the "revised" prompt instead of the
			// already-exists message.
			if (!oldFileName.equals(newFileName)) {
				Toast.makeText(FileManager.this,
						newFileName + " " + getString(R.string.action_warning),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast
						.makeText(FileManager.this,
								getString(R.string.error_revised_prompt),
								Toast.LENGTH_SHORT).show();
			}
			show = false;
		} else {
			show = checkNameLength(newFileName);
		}
		return show;
	}

	private boolean checkNameLength(String nameFile) {
		boolean show = false;
		try {
			// The limit is 50 bytes in GB2312, where ASCII letters take one byte and Chinese
			// characters two, so up to 50 Latin or 25 Chinese characters pass; an unsupported
			// charset leaves the result false.
			if (nameFile.getBytes("GB2312").length > 50) {
				Toast.makeText(FileManager.this, R.string.nameLengthWarnig,
						Toast.LENGTH_LONG).show();
			} else {
				show = true;
			}
		} catch (UnsupportedEncodingException e) {
		}
		return show;
	}

	// Sets the dialog's private "mShowing" flag so a button click can keep it open
	private void setAlertDialogShow(boolean show, DialogInterface dialog) {
		try {
			// The field is looked up on the superclass of the dialog's class, which for these
			// AlertDialogs is Dialog; false makes the dismiss after a button click do nothing, and
			// the flag must be set back to true before the dialog can close.
			Field field = dialog.getClass().getSuperclass().getDeclaredField(
					"mShowing");
			field.setAccessible(true);
			field.set(dialog, show);
		} catch (Exception e) {
			Log.e(TAG, "setAlertDialogShow exception, reason = " + MyUtil.logDetailException(e));
		}
	}

	/**
	 * Lets the user choose between a new folder at position 0 and a new file at position 1.
	 */
	private void showNewFileOrDir() {
		DialogInterface.OnClickListener listener_list = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					newDirOrFile(true);
				} else if(which == 1){
					newDirOrFile(false);
				}
			}
		};
		String[] list_file = { getResources().getString(R.string.add_dir),
				getResources().getString(R.string.add_file)};
		new AlertDialog.Builder(
				(getParent() == null) ? FileManager.this : getParent())
				.setTitle(R.string.dirAddButton).setIcon(R.drawable.list)
				.setItems(list_file, listener_list).setPositiveButton(
						R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						}).show();
	}


	/**
	 * Drops history before listing, so back after a refresh reads the parent from disk.
	 */
	private void clearCache() {
		mRecordStack.clear();
		getFileDir(path_edit.getText().toString());
	    Toast.makeText(FileManager.this, R.string.refresh_success, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Puts this instance into paste-copy mode with the current selection, so the bar shows Paste
	 * and Cancel.
	 */
	private void actionCopy() {
		nPasteState = STATE_COPY;
		UpdateAllActionView();
		if (mIsCategoryMode) {
			// A copy of the selection is handed over through static fields, and onResume of the
			// tab 0 instance picks it up; this instance's onResume clears its own list.
			mTemptStoreSelectFiles = new ArrayList<File>(mSelectFiles);
			mFileOperationState = nPasteState;
			mSecondTabToFirstTab = true;
			MainTabActivity.getInstance().getTabHost().setCurrentTab(
					0);
		}
	}

	/**
	 * Same as actionCopy but for a move; in category mode it hands the selection to the browsing
	 * tab the same way.
	 */
	private void actionCut() {
		nPasteState = STATE_MOVE;
		UpdateAllActionView();
		if (mIsCategoryMode) {
			mTemptStoreSelectFiles = new ArrayList<File>(mSelectFiles);
			mFileOperationState = nPasteState;
			mSecondTabToFirstTab = true;
			MainTabActivity.getInstance().getTabHost().setCurrentTab(
					0);
		}
	}

	/**
	 * Clears any paste state and asks for confirmation before deleting the selection.
	 */
	private void actionDel() {
		if (mSelectFiles.size() > 0) {
			nPasteState = STATE_NONE;
			delFileOrDir(mSelectFiles);
		} else {
			Log.e(TAG, "should not come here !");
		}
	}

	/**
	 * Only the first selected item is renamed; the selection is cleared right after the dialog
	 * opens, since the dialog keeps its own File.
	 */
	private void actionRename() {
		if (mSelectFiles.size() > 0) {
			File srcFile = mSelectFiles.get(0);
			renameFileOrDir(srcFile);
			mSelectFiles.clear();
			nPasteState = STATE_NONE;
			UpdateAllActionView();
		} else {
			Log.e(TAG, "should not come here !");
		}
	}

	/**
	 * Shares the first selected item and clears the bar half a second later.
	 */
	private void actionShare() {
		if (mSelectFiles.size() > 0) {
			File srcFile = mSelectFiles.get(0);
			shareFile(srcFile);
			mHandler.sendEmptyMessageDelayed(ACTION_HIDE_ALL_ACTION, 500);
		} else {
			Log.e(TAG, "should not come here !");
		}
	}

	/**
	 * Drops the selection and paste state and hides the bar.
	 */
	private void actionCancel() {
		isSelectAll = false;
		mSelectFiles.clear();
		nPasteState = STATE_NONE;
		UpdateAllActionView();
	}

	public int getPasteState() {
		return nPasteState;
	}

	/**
	 * Compares the size MyUtil.getFileSize reports for f with the free space
	 * MyUtil.getSDAvailaleSize reports; equal values still count as enough.
	 */
	public boolean sdcardSpaceEnough(File f) {
		long mAvailaleSize = MyUtil.getSDAvailaleSize();
		long fileSize = MyUtil.getFileSize(f);
		return fileSize <= mAvailaleSize;
	}

	/**
	 * Deletes a clone of the selection, then either shows the trimmed category lists or lists
	 * mPath again on the UI thread; the wake lock is held for the whole run.
	 */
	private class DelProgressThread extends Thread {
		String mPath;
		public void run() {
			mHandler.sendEmptyMessage(ACTION_REQUIRE_WAKELOCK);
			ArrayList<File> f_del = (ArrayList<File>) mSelectFiles.clone();
			
			if (mIsCategoryMode) {
				// delFile removes entries from these temp copies, and RESET_ABSLISTVIEW later puts
				// them on screen.
				arrayListCopy(mItems, mTempItems);
				arrayListCopy(mPaths, mTempPaths);
				arrayListCopy(mSizes, mTempSizes);
			}
			
			boolean ret = delDir(f_del);
			// getFileDir touches views and the ad, so the reload runs on the UI thread.
			Runnable reload = new Runnable() {
				public void run() {
					getFileDir(mPath);
				}
			};
			
			// Success adds a toast; the view refresh is the same either way, so a partial deletion
			// is shown as it stands.
			if (ret) {
				mHandler.sendEmptyMessage(ACTION_DEL_SUCCESS);
				if (mIsCategoryMode) {
					mHandler.sendEmptyMessage(RESET_ABSLISTVIEW);
					mHandler.sendEmptyMessage(ACTION_HIDE_ALL_ACTION);
				} else {
					mHandler.post(reload);
				}
			} else {
				if (mIsCategoryMode) {
					mHandler.sendEmptyMessage(RESET_ABSLISTVIEW);
					mHandler.sendEmptyMessage(ACTION_HIDE_ALL_ACTION);
				} else {
					mHandler.post(reload);
				}
			}
			mHandler.sendEmptyMessage(ACTION_RELEASE_WAKELOCK);
		}
		
		public void setPath(String path) {
			mPath = path;
		}
	}

	/**
	 * Copies or moves a clone of the selection into pathValue one item at a time, sending one
	 * progress message per item and a success message only when every item worked.
	 */
	private class CopyorCutProgressThread extends Thread {
		boolean mIsCopy;
		public void run() {
			mHandler.sendEmptyMessage(ACTION_REQUIRE_WAKELOCK);
			ArrayList<File> file_list = (ArrayList<File>) mSelectFiles.clone();
			boolean isSuccess = true;
			for (File f_old : file_list) {
				// The destination is read when the thread runs, so it is the directory on screen
				// when Paste was pressed.
				String new_path = pathValue;
				
				if (new_path.endsWith(File.separator)) {
					new_path += f_old.getName();
				} else {
					new_path += File.separator + f_old.getName();
				}
				File f_new = new File(new_path);

				Log.d(TAG, "new_path = " + new_path + " f_new.getParent() = " + f_new.getParent());

				// A folder may not go into itself or below itself: copying "/mnt/sdcard/a" into
				// "/mnt/sdcard/a/b" gives new_path "/mnt/sdcard/a/b/a", whose first 13 characters
				// equal the source and are followed by "/", so the run stops; "/mnt/sdcard/ab/a"
				// passes because "b" follows the prefix. Case is ignored.
				if (f_old.getPath().length() <= new_path.length() 
						&& f_old.isDirectory()) {
					int f_oldLen = f_old.getPath().length();
					if (new_path.equalsIgnoreCase(f_old.getPath()) || 
						f_old.getPath().equalsIgnoreCase(new_path.substring(0, f_oldLen)) 
						&& (f_old.getPath().length() < new_path.length()) 
						&& new_path.substring(f_oldLen, f_oldLen + 1).equalsIgnoreCase("/")) {
						mHandler.sendEmptyMessage(ACTION_HIDE_ALL_ACTION);
						mHandler.sendEmptyMessage(ACTION_RELEASE_WAKELOCK);
						sendErrorMessage(ERROR_SOURCE_SAME_DESTINATION, f_new);
						return;
					}
				}
				
				// An existing target is skipped with a message, so nothing is overwritten.
				if (f_new.exists()) {
					isSuccess = false;
					sendErrorMessage(ERROR_ALREADY_EXISTS, f_new);
				} else {
					boolean ret;
					if (f_old.isDirectory()) {
						if (MyUtil.checkDirPath(f_new.getPath())) {
							if (mIsCopy) {
								// f_new.getParent() is the destination folder; copyDir and moveDir
								// append the item's name themselves.
								ret = copyDir(f_old.getPath(), f_new.getParent());
							} else {
								ret = moveDir(f_old.getPath(), f_new.getParent());
							}

							if (!ret) {
								isSuccess = false;
								if (mIsCopy) {
									sendErrorMessage(ACTION_COPY_FAILED, f_new);
								} else {
									sendErrorMessage(ACTION_MOVE_FAILED, f_new);
								}
							}
						} else {
							isSuccess = false;
							sendErrorMessage(ERROR_PROMPT, f_new);
						}
					} else {
						if (MyUtil.checkFilePath(f_new.getPath())) {
							if (mIsCopy) {
								ret = copyFile(f_old.getPath(), f_new.getParent());
							} else {
								ret = moveFile(f_old.getPath(), f_new.getParent());
							}

							if (!ret) {
								isSuccess = false;
								if (mIsCopy) {
									sendErrorMessage(ACTION_COPY_FAILED, f_new);
								} else {
									sendErrorMessage(ACTION_MOVE_FAILED, f_new);
								}
							}
						} else {
							isSuccess = false;
							sendErrorMessage(ERROR_PROMPT, f_new);
						}
					}
				}

				if (mIsCopy) {
					mHandler.sendEmptyMessage(COPY_PROGRESS_UPDATE);
				} else {
					mHandler.sendEmptyMessage(MOVE_PROGRESS_UPDATE);
				}
			}

			if (isSuccess) {
				if (mIsCopy) {
					mHandler.sendEmptyMessage(ACTION_COPY_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(ACTION_MOVE_SUCCESS);
				}
			}
			mHandler.sendEmptyMessage(ACTION_RELEASE_WAKELOCK);
		}

		public void setIsCopy(boolean isCopy) {
			mIsCopy = isCopy;
		}
	}

	/**
	 * Working copies of the category lists used during deletion; delFile trims them and
	 * RESET_ABSLISTVIEW shows them.
	 */
	ArrayList<String> mTempItems = new ArrayList<String>();
	ArrayList<String> mTempPaths = new ArrayList<String>();
	ArrayList<String> mTempSizes = new ArrayList<String>();

	/**
	 * After a folder rename, walks the new folder and moves each file's media row from the old
	 * path, rebuilt from the same relative names, to the new one; "/s/new/x.mp3" is matched
	 * against the row stored for "/s/old/x.mp3".
	 */
	private void updateModifyDirDB(File f, String newPath) {
		try {
			File f_new = new File(newPath);
			File[] files = f_new.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					updateModifyDirDB(new File(f, files[i].getName()), files[i].getPath());
				} else {
					File f_old = new File(f.getPath() + "/" + files[i].getName());
					updateNewFileDB(f_old, files[i].getName(), files[i].getPath());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "updateModifyDirDB exception, reason = " + MyUtil.logDetailException(e));
		}
	}

	/**
	 * Removes a deleted file's entry from the temp lists, not from the lists on screen.
	 */
	private void updateListAsFileDelete(File file) {
		int index = mTempPaths.indexOf(file.getPath());
		if (-1 == index) {
			Log.e(TAG, "error, can not find file = " + file);
		} else {
			try {
				mTempItems.remove(index);
				mTempPaths.remove(index);
				mTempSizes.remove(index);
				
				Log.d(TAG, "update mTempItems = " + mTempItems + " mTempPaths = " + mTempPaths);
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, "error, can not find file = " + file);
			}
		}
	}

	/**
	 * Replaces the renamed entry at the same position, keeping its size text, and rebuilds both
	 * adapters.
	 */
	private void updateListAsNameChanged(File oldFile, File newFile) {
		int index = mPaths.indexOf(oldFile.getPath());
		if (-1 == index) {
			Log.e(TAG, "error, can not find file = " + oldFile);
		} else {
			try {
				mItems.remove(index);
				mPaths.remove(index);
				mItems.add(index, newFile.getName());
				mPaths.add(index, newFile.getPath());
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, "error, can not find file = " + oldFile);
			}

			setAdapterAndView();
		}
	}

	/**
	 * Builds new list and grid adapters over the same three lists and scrolls each view to its
	 * saved row.
	 */
	private void setAdapterAndView() {
		mFileListAdapter = new FileListAdapter(this, mItems, mPaths, mSizes,
				true, mListView);
		mListView.setAdapter(mFileListAdapter);
		mListView.setSelection(mListViewPosition);
		mGridAdapter = new FileListAdapter(this, mItems, mPaths, mSizes,
				false, mGridView);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setSelection(mGridViewPosition);
	}

	/**
	 * Lets the user choose text, audio, video or image for a file with no known type.
	 */
	private void showTypeOpenDialog(final File f) {
		final Uri fileUri = Uri.fromFile(f);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				(getParent() == null) ? FileManager.this : getParent());
		builder.setTitle(R.string.open);

		builder.setItems(R.array.file_open,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String  type;
						switch (item) {
						case TYPE_TXT:
							type = "text/plain";
							openWithType(type, fileUri);
							break;
						case TYPE_AUDIO:
							type = "audio/*";
							openWithType(type, fileUri);
							break;
						case TYPE_VIDEO:
							type = "video/*";
							openWithType(type, fileUri);
							break;
						case TYPE_IMAGE:
							type = "image/*";
							openWithType(type, fileUri);
							break;
						default:
							break;
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Opens the URI under the chosen type; when no app handles it, only a toast is shown.
	 */
	private void openWithType(String type, Uri fileUri) {
		Intent openIntent = new Intent();
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		openIntent.setAction(Intent.ACTION_VIEW);
		openIntent.setDataAndType(fileUri, type);
		try {
			startActivity(openIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(FileManager.this, R.string.file_open_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts a folder's entries, leaving out dot-names unless hidden files are shown; an
	 * unreadable folder yields 0 either way.
	 */
	public int getFileNum(File f) {
		int mNumFile = 0;
		try {
			File files[] = f.listFiles();
			if (!showHideFile) {
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						if (!files[i].getName().startsWith(".")) {
							mNumFile = mNumFile + 1;
						}
					}
				}
			} else {
				mNumFile = files.length;
			}
		} catch (Exception e) {
			Log.e(TAG, "getFileNum exception, reason = " + MyUtil.logDetailException(e));
		}
		return mNumFile;
	}

	/**
	 * In category mode back replaces the tab group's content with a new CategoryBrowse screen; in
	 * browse mode it does nothing, so leaving goes through the finish dialog or the quit item.
	 */
	@Override
	public void onBackPressed() {
        Log.d(TAG, "onBackPressed ...");
	    
		if (mIsCategoryMode) {
			Intent intent = new Intent(this, CategoryBrowse.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = SecondGroupTab.group.getLocalActivityManager()
					.startActivity("CategoryBrowse", intent);
			View view = w.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}
	}

	/**
	 * Walks filePath breadth first and appends every file whose type text equals mCategoryType to
	 * the mRefresh lists; callers clear those lists first.
	 */
	private void refreshCategoryData(String filePath) {
		File f = new File(filePath);
		LinkedList<File> list = new LinkedList<File>();
		File files[] = f.listFiles();
		String mimeType, size;

		int i = 0;
		for (i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				list.add(files[i]);
			} else {
				mimeType = MyUtil.getMIMEType(files[i], false);
				size = MyUtil.fileSizeMsg(files[i].length());
				if (mimeType.equals(mCategoryType)) {
					mRefreshItems.add(files[i].getName());
					mRefreshPaths.add(files[i].getPath());
					mRefreshSizes.add(size);
				}
			}
		}

		while (!list.isEmpty()) {
			File tmp = list.removeFirst();

			if (tmp.isDirectory()) {
				files = tmp.listFiles();
				if (files != null) {
					for (i = 0; files != null && i < files.length; i++) {
						if (files[i].isDirectory()) {
							list.add(files[i]);
						} else {
							mimeType = MyUtil.getMIMEType(files[i], false);
							size = MyUtil.fileSizeMsg(files[i]
									.length());
							if (mimeType.equals(mCategoryType)) {
								mRefreshItems.add(files[i].getName());
								mRefreshPaths.add(files[i].getPath());
								mRefreshSizes.add(size);
							}
						}
					}
				}
			} else {
				mimeType = MyUtil.getMIMEType(tmp, false);
				size = MyUtil.fileSizeMsg(tmp.length());
				if (mimeType.equals(mCategoryType)) {
					mRefreshItems.add(tmp.getName());
					mRefreshPaths.add(tmp.getPath());
					mRefreshSizes.add(size);
				}
			}
		}
	}


    /**
     * Zips f_old next to itself under the name typed in the dialog, adding ".zip" when missing;
     * the progress message is sent in every case so the dialog closes.
     */
    private class ZipProgressThread extends Thread {
        File f_old;
        public void run() {
            mHandler.sendEmptyMessage(ACTION_REQUIRE_WAKELOCK);
            String newName = zipEditText.getText().toString();

            if (!newName.endsWith(".zip")) {
                newName += ".zip";
            }

            String pFile = f_old.getParentFile().getPath();
            // For an item directly under "/", the parent becomes empty so the paths start with a
            // single slash: "/x" zips to "/name.zip".
            if (pFile.equals("/")) {
                pFile = "";
            }
            String oldPath = pFile + "/" + f_old.getName();
            String newPath = pFile + "/" + newName;
            Log.d(TAG, "oldPath =" + oldPath + " newPath =" + newPath);
            File f_new = new File(newPath);
            if (f_new.exists()) {
                sendErrorMessage(ERROR_ALREADY_EXISTS, f_new);
            } else {
                if (MyUtil.checkDirPath(f_new.getPath())) {
                    boolean ret = ZipUtils.zip(oldPath, newPath);
                    if (ret) {
                        mHandler.sendEmptyMessage(ACTION_ZIP_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(ACTION_ZIP_FAILED);
                    }
                } else {
                    sendErrorMessage(ERROR_PROMPT, f_new);
                }
            }
            mHandler.sendEmptyMessage(ZIP_PROGRESS_UPDATE);
            mHandler.sendEmptyMessage(ACTION_RELEASE_WAKELOCK);
        }
        public void setFile(File f) {
            f_old = f;
        }
    }
    
    /**
     * Unzips into a folder named after the archive, into the archive's own folder, or into the
     * typed path, following unzipIndex 0, 1 or 2.
     */
    private class UnZipProgressThread extends Thread {
        File f_old;
        String oldName;
        public void run() {
            mHandler.sendEmptyMessage(ACTION_REQUIRE_WAKELOCK);
            String pFile = f_old.getParentFile().getPath();
            String oldPath = pFile + "/" + f_old.getName();
            if (unzipIndex == 0) {
                unzipName = pFile + "/" + oldName;
            } else if (unzipIndex == 1) {
                unzipName = pFile;
            } else {
                unzipName = unzipEditText.getText().toString();
            }
            Log.d(TAG, "oldPath =" + oldPath + " unzipName =" + unzipName);
            File f_new = new File(unzipName);
            if (MyUtil.checkDirPath(f_new.getPath())) {
                boolean ret = ZipUtils.unzip(oldPath, unzipName);
                if (ret) {
                    mHandler.sendEmptyMessage(ACTION_UNZIP_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(ACTION_UNZIP_FAILED);
                }
            } else {
                sendErrorMessage(ERROR_PROMPT, f_new);
            }
            mHandler.sendEmptyMessage(UNZIP_PROGRESS_UPDATE);
            mHandler.sendEmptyMessage(ACTION_RELEASE_WAKELOCK);
        }
        public void setOldName(String name) {
            oldName = name;
        }
        public void setFile(File f) {
            f_old = f;
        }
    }
    
	/**
	 * Built once per id until removeDialog; the bar's max is the selection size, so the selection
	 * must be filled before showDialog is called. Zip and unzip switch to a spinner with max 1.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    mypDialog = new ProgressDialog((getParent() == null) ? FileManager.this : getParent());
	    mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mypDialog.setMax(mSelectFiles.size());
	    mypDialog.setProgress(0);
	    mypDialog.setCancelable(false);
	    mypDialog.setIndeterminate(false);
	    switch (id) {
		case PROGRESS_DEL:
		    mypDialog.setTitle(R.string.deling);
		    mypDialog.show();
			return mypDialog;
		case PROGRESS_COPY:
		    mypDialog.setTitle(R.string.copying);
		    mypDialog.show();
			return mypDialog;
		case PROGRESS_CUT:
		    mypDialog.setTitle(R.string.moving);
		    mypDialog.show();
			return mypDialog;
		case PROGRESS_ZIP:
		    mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    mypDialog.setMax(1);
		    mypDialog.setTitle(R.string.zipping);
		    mypDialog.show();
			return mypDialog;
		case PROGRESS_UNZIP:
		    mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    mypDialog.setMax(1);
		    mypDialog.setTitle(R.string.unzipping);
		    mypDialog.show();
			return mypDialog;
		default:
			Log.w(TAG, "should not come here !");
			break;
		}
		return null;
	}

	/**
	 * Replaces the contents of des with those of src; does nothing when either is null.
	 */
	private void arrayListCopy(ArrayList<String> src, ArrayList<String> des) {
		if (null != src && null != des) {
			des.clear();
			for (String s: src) {
				des.add(s);
			}
		}
	}

	/**
	 * what stays 0 from obtainMessage, so the handler's arg1 checks pick the code, and obj carries
	 * the file name shown in the toast.
	 */
	private void sendErrorMessage(int id, File file) {
		Message msg = mHandler.obtainMessage();
		msg.arg1 = id;
		msg.obj = file.getName();
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Asks for an archive name and zips on ZipProgressThread; category mode only shows an error.
	 */
	private void zipFileorDir(final File f_old) {
		if (mIsCategoryMode) {
			Toast.makeText(FileManager.this,
					getString(R.string.error_zip),
					Toast.LENGTH_LONG).show();
		} else {
			View zipView = LayoutInflater.from(this).inflate(R.layout.zip_alert, null);
			zipEditText = (EditText)zipView.findViewById(R.id.zip_edit);
			
			String oldName = f_old.getName();
			// A file's suggested name loses its extension and is lower-cased, so "Report.PDF"
			// suggests "report"; a folder keeps its name unchanged.
			if (f_old.isFile() && oldName.lastIndexOf(".") != -1) {
				oldName = oldName.substring(0, oldName.lastIndexOf(".")).toLowerCase();
			}
			
			zipEditText.setText(oldName);
			
			AlertDialog.Builder zipBuilder = new AlertDialog.Builder((getParent() == null) ? this : getParent());
			zipBuilder.setView(zipView);
			zipBuilder.setTitle(R.string.zip_floder);
			zipBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog(PROGRESS_ZIP);
					mZipThread = new ZipProgressThread();
					mZipThread.setFile(f_old);
					mZipThread.start();
				}
			});
			zipBuilder.setNegativeButton(getResources().getString(R.string.cancel), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog zipDialog = zipBuilder.create();
			zipDialog.show();
		}
	}

	/**
	 * Asks where to unzip a ".zip" file and runs UnZipProgressThread; the extension check ignores
	 * case, so "a.ZIP" qualifies.
	 */
	private void unzipFileorDir(final File f_old) {
		String fName = f_old.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(); 
		
		if (mIsCategoryMode) {
			Toast.makeText(FileManager.this,
					getString(R.string.error_unzip),
					Toast.LENGTH_LONG).show();
		} else if (end.equals("zip")) {
			View unzipView = LayoutInflater.from(this).inflate(R.layout.unzip_alert, null);
			
			RadioGroup group = (RadioGroup) unzipView.findViewById(R.id.radioGroup);
			final RadioButton mRadio1 = (RadioButton) unzipView.findViewById(R.id.unzip_file);
			final RadioButton mRadio2 = (RadioButton) unzipView.findViewById(R.id.unzip_current);
			final RadioButton mRadio3 = (RadioButton) unzipView.findViewById(R.id.unzip_path);
			unzipEditText = (EditText)unzipView.findViewById(R.id.unzip_edit);
			
			// The folder for choice 0 is the archive name without its extension, lower-cased:
			// "Pics.ZIP" unzips into "pics" beside it.
			final String oldName = f_old.getName().substring(0, 
					f_old.getName().lastIndexOf(".")).toLowerCase();
			
			mRadio1.setText(oldName + "/");
			unzipEditText.setText(f_old.getParentFile().getPath() + "/");
			// Each dialog opens on unzip_file, so the choice starts there too.
			unzipIndex = 0;
			
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int checkedId) {
					if (checkedId == mRadio1.getId()) {
						unzipIndex = 0;
						unzipEditText.setVisibility(View.GONE);
					} else if (checkedId == mRadio2.getId()) {
						unzipIndex = 1;
						unzipEditText.setVisibility(View.GONE);
					} else if (checkedId == mRadio3.getId()) {
						unzipIndex = 2;
						unzipEditText.setVisibility(View.VISIBLE);
					}
				}
			});
			AlertDialog.Builder unzipBuilder = new AlertDialog.Builder((getParent() == null) ? this : getParent());
			unzipBuilder.setView(unzipView);
			unzipBuilder.setTitle(R.string.un_zip_file);
			unzipBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog(PROGRESS_UNZIP);
					mUnZipThread = new UnZipProgressThread();
					mUnZipThread.setOldName(oldName);
					mUnZipThread.setFile(f_old);
					mUnZipThread.start();
				}
			});
			unzipBuilder.setNegativeButton(getResources().getString(R.string.cancel), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog unzipDialog = unzipBuilder.create();
			unzipDialog.show();
		} else {
			Toast.makeText(FileManager.this,
					getString(R.string.error_unzip),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns false without probing when checkRoot is false, else the result of LinuxShell.isRoot.
	 */
	public static boolean hasRoot(boolean checkRoot,
			Context context) {
		boolean preIsRoot = false;
		if (!checkRoot) {
			preIsRoot = false;
		} else {
			if (!LinuxShell.isRoot(Runtime.getRuntime(), 50L)) {
				preIsRoot = false;
			}
			else {
				preIsRoot = true;
			}
		}
		return preIsRoot;
	}
	
	/**
	 * Shows the file's nine permission flags as check boxes and, on OK, sends the chosen mode to
	 * chmod as root.
	 */
	private void chmodPermission(final File f,Bitmap bm) {
		String []subStr = new String[9];
		LayoutInflater factory = LayoutInflater.from(this);
		View chmodView = factory.inflate(R.layout.chmod_permission_alert, null);
		ImageView fileIcon = (ImageView) chmodView.findViewById(R.id.file_icon);
		TextView fileName = (TextView) chmodView.findViewById(R.id.file_name);
		final CheckBox user_cbox1 = (CheckBox) chmodView.findViewById(R.id.user_cbox1);
		final CheckBox user_cbox2 = (CheckBox) chmodView.findViewById(R.id.user_cbox2);
		final CheckBox user_cbox3 = (CheckBox) chmodView.findViewById(R.id.user_cbox3);
		final CheckBox group_cbox1 = (CheckBox) chmodView.findViewById(R.id.group_cbox1);
		final CheckBox group_cbox2 = (CheckBox) chmodView.findViewById(R.id.group_cbox2);
		final CheckBox group_cbox3 = (CheckBox) chmodView.findViewById(R.id.group_cbox3);
		final CheckBox other_cbox1 = (CheckBox) chmodView.findViewById(R.id.other_cbox1);
		final CheckBox other_cbox2 = (CheckBox) chmodView.findViewById(R.id.other_cbox2);
		final CheckBox other_cbox3 = (CheckBox) chmodView.findViewById(R.id.other_cbox3);
		String mPermissioninfo = LinuxShell.showPermission(f);
		Log.d(TAG, "mPermissioninfo = " + mPermissioninfo);
		// An empty permission text shows every box checked.
		if (TextUtils.isEmpty(mPermissioninfo)) mPermissioninfo = "rwxrwxrwx";
		
		for(int i=0 ;i<mPermissioninfo.length();i++){
			subStr[i]=mPermissioninfo.substring(i, i+1);
		}
		// Characters 0 to 2, 3 to 5 and 6 to 8 fill the user, group and other boxes in order.
		user_cbox1.setChecked(LinuxShell.checkPermission(subStr[0]));
		user_cbox2.setChecked(LinuxShell.checkPermission(subStr[1]));
		user_cbox3.setChecked(LinuxShell.checkPermission(subStr[2]));
		
		group_cbox1.setChecked(LinuxShell.checkPermission(subStr[3]));
		group_cbox2.setChecked(LinuxShell.checkPermission(subStr[4]));
		group_cbox3.setChecked(LinuxShell.checkPermission(subStr[5]));
		
		other_cbox1.setChecked(LinuxShell.checkPermission(subStr[6]));
		other_cbox2.setChecked(LinuxShell.checkPermission(subStr[7]));
		other_cbox3.setChecked(LinuxShell.checkPermission(subStr[8]));
		
		fileIcon.setImageBitmap(bm);
		fileName.setText(f.getName());
		
		AlertDialog.Builder chmodBuilder = new AlertDialog.Builder((getParent() == null) ? this : getParent());
		chmodBuilder.setView(chmodView);

		chmodBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuilder strBuilder=new StringBuilder();
				if(user_cbox1.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(user_cbox2.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(user_cbox3.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(group_cbox1.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(group_cbox2.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(group_cbox3.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(other_cbox1.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(other_cbox2.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				if(other_cbox3.isChecked()){
					strBuilder.append("1");
				}else{
					strBuilder.append("0");
				}
				String lastmPermissioninfo=strBuilder.toString();
				Log.d(TAG, "lastmPermissioninfo = " + lastmPermissioninfo);			
				
				// The nine digits are converted three at a time, so "111101101" is split into 111,
				// 101 and 101 before the three results are joined.
				String permissionValue = MyUtil.binaryTransformOctal(lastmPermissioninfo
						.substring(0, 3))
						+ MyUtil.binaryTransformOctal(lastmPermissioninfo.substring(3,
										6))
						+ MyUtil.binaryTransformOctal(lastmPermissioninfo.substring(6,
										9));
				Log.d(TAG,"permissionValue = "+permissionValue);
				String command = "chmod " + permissionValue + " " + shellQuote(f.getAbsolutePath());
				
				// Paths on the card are refused with a message; a failed root command shows
				// nothing.
				if (f.toString().startsWith("/sdcard") || f.toString().startsWith("/mnt/sdcard")) {
					Toast.makeText(FileManager.this,
							getString(R.string.chmod_sd_error),
							Toast.LENGTH_LONG).show();
				} else if (LinuxShell.runRootCommand(command)) {
					Toast.makeText(FileManager.this,
							getString(R.string.chmod_success),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		chmodBuilder.setNegativeButton(getResources().getString(R.string.cancel), 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog chmodDialog = chmodBuilder.create();
		chmodDialog.show();
	}
}
