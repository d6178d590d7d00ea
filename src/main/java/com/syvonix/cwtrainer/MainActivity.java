/*
 * Runs the main tabbed screen of a Morse trainer: it inflates four layouts into one TabHost, loads
 * saved settings into the static configMap, finds the views and attaches the listener classes, and
 * builds the numbered dialogs on demand. onCreate must call initTab before initCompant, because
 * views are looked up only after their layouts are inflated, and initCompant before regEvent,
 * which uses the buttons. Most fields are public so that listener objects built with this activity
 * can read and change its views and state. The Runnable fields copy values such as consoleText,
 * lrcAboveText or progressValue into views, so those fields must be set before a Runnable is
 * posted to one of the two Handlers.
 */
package com.syvonix.cwtrainer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvonix.cwtrainer.listener.FileListClick;
import com.syvonix.cwtrainer.listener.PhoneListener;
import com.syvonix.cwtrainer.listener.SettingListClick;
import com.syvonix.cwtrainer.listener.TrainStartBtnListener;
import com.syvonix.cwtrainer.listener.TransHandler;
import com.syvonix.cwtrainer.util.FileUtil;
import com.syvonix.cwtrainer.view.KeyBordView;
import com.wooboo.adlib_android.WoobooAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends TabActivity {
    private LayoutInflater inflate = null;
    public TabHost tabHost = null;
    
    /**
     * Cached in onCreate and used for the menu, dialog and list strings.
     */
    public Resources resource = null;
    
    public TextView console = null;
    /**
     * Text that updateConsole copies into the console view.
     */
    public String consoleText = null;
    
    private Button btnTrainStart = null;
    private Button btnTrainStop  = null;
    private Button btnTrainClear = null;
    
    private AudioUtil audioUtil = null;
    public FileUtil fileUtil = null;
    public PlayerUtil playerUtil = null;
    
    private ListView settingList = null;
    public ListView fileList = null;
    /**
     * File names from the first row of FileUtil.getFiles(), extension included; the rename dialog
     * indexes it with tmpIndex. It keeps its old value when getFiles returns null.
     */
    public String[] filesPath = null;
    
    
    public TextView lrcTextAbove = null;
    public TextView lrcTextBelow = null;
    /**
     * Texts shown by updateLrcView; both start as "I" until something replaces them.
     */
    public String lrcAboveText = "I";
    public String lrcBelowText = "I";
    /**
     * Both are created in onCreate on the UI thread, so Runnables posted to them run there and may
     * touch views.
     */
    public Handler handler = null;
    public Handler lrcHandler = null;
    
    /**
     * Read by updateProgress and by the progress dialog when it is built: 1 opens the dialog, 99
     * or more dismisses it, and any other value moves the bar.
     */
    public int progressValue = 0;
    /**
     * Index into filesPath of the file to rename; -1 makes dialog id 2 fall back to the default,
     * which builds no rename dialog.
     */
    public int tmpIndex = -1;
    
    public TextView inputView = null;
    public String anserText = null;
    
    /**
     * Dialog ids and menu item ids are separate number spaces, so PROGRESS_DIALOG and TRAIN_CHAR
     * can both be 1.
     */
    public static final int PROGRESS_DIALOG = 1;
    public final static int TRAIN_CHAR = 1;
    public final static int TRAIN_WORD = 2;
    public final static int TRAIN_QSO  = 3;
    public final static int BSC_TRAIN_START = 4;
    public final static int BSC_TRAIN_STOP = 5;
    
    /**
     * Request codes that onActivityResult compares against.
     */
    public final static int ACT_EXTSETTING_REQ_CODE = 2;
    public final static int ACT_SHOWSCORE_REQ_CODE = 4;
    
    /**
     * Name of the private preferences file, which backs configMap across launches.
     */
    public final static String CONFIG_NAME = "config"; //设置名 
    public final static int CONFIG_MODE = Context.MODE_PRIVATE;
    
	/**
	 * Parallel to resIds: index i gives the title and the icon of one settings row, so both arrays
	 * must keep the same length and order.
	 */
	public final static int[] SETTING_LIST = {R.string.setting_list_item_voice, 
		                                      R.string.setting_list_item_content, 
		                                      R.string.setting_list_item_length,
		                                      R.string.setting_list_item_ext,
		                                      R.string.setting_list_item_about,};
	public final static int[] resIds = {R.drawable.setting_sound,
		                                R.drawable.setting_content,
		                                R.drawable.setting_length,
		                                R.drawable.setting_ext,
		                                R.drawable.setting_about,};
	
	/**
	 * Static, so it lives as long as the process; after initConfig all values are Integer except
	 * "content", a String.
	 */
	public static HashMap<String,Object> configMap = new HashMap<String,Object>(10);
	
	/**
	 * Null until showDialog(PROGRESS_DIALOG) first runs, so updateProgress needs progressValue 1
	 * before any other value.
	 */
	private ProgressDialog progressDialog;
	
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = this.getResources();
        inflate = LayoutInflater.from(this);
        
        fileUtil = new FileUtil();
        handler = new Handler();
        lrcHandler = new Handler();
        
        initTab();//初始化TAB
        initConfig();//读取配置信息
        initCompant();//初始化控件
        regEvent();//注册事件
        
        // Loads sound from the app's assets once the views are ready.
        audioUtil = new AudioUtil(getAssets());//初始化声音
        // Makes the hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);//设置手机音量控制键控制音乐播放器音量
        playerUtil = PlayerUtil.newInstance(this);
        
        addPhoneListener();
        
        initWooboo();
    } 
    
    /**
     * 初始化沃博广告
     */
    public void initWooboo() {
    	WoobooAdView woobooAdView = (WoobooAdView)findViewById(R.id.ad);
    }
    
    /**
     * 监听电话
     */
    public void addPhoneListener() {
    	// Registers a PhoneListener for call-state changes on the telephony service.
    	TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(new PhoneListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    @Override
	protected void onStart() {
    	super.onStart();
	}

	/**
	 * Needs initCompant to have run first, or the button fields are still null.
	 */
	public void regEvent() {
    	btnTrainStart.setOnClickListener(new TrainStartBtnListener(this));
    	btnTrainStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// playerUtil is set after regEvent in onCreate, so the button checks it before
				// use.
				if (playerUtil != null) {
					playerUtil.stop();
				}
			}
		});
    	btnTrainClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears only the views; consoleText and the lrc texts keep their values and
				// return with the next posted update.
				console.setText("");
				lrcTextAbove.setText("");
				lrcTextBelow.setText("");
			}
		});
    }
    
    /**
     * Item ids are the TRAIN_* constants that onOptionsItemSelected switches on; returning true
     * makes the menu available.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, TRAIN_CHAR, 0, resource.getString(R.string.train_menu_char)).setIcon(R.drawable.menu_mode_char);
    	menu.add(0, TRAIN_WORD, 0, resource.getString(R.string.train_menu_word)).setIcon(R.drawable.menu_mode_word);
    	menu.add(0, TRAIN_QSO, 0, resource.getString(R.string.train_menu_sen)).setIcon(R.drawable.menu_mode_sen);
    	return true;
    }
    
    public boolean onPrepareOptionsMenu (Menu menu) {
    	// Returning false hides the menu, so it shows only on tab 0 and tab 1.
    	if (tabHost.getCurrentTab() == 0 || tabHost.getCurrentTab() == 1) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Each mode choice is saved at once; any other id is ignored.
     */
    public boolean onOptionsItemSelected (MenuItem item) {
    	switch (item.getItemId()) {
    	case TRAIN_CHAR :
    		saveTrainerMode(TRAIN_CHAR);
    		break;
    	case TRAIN_WORD:
    		saveTrainerMode(TRAIN_WORD);
    		break;
    	case TRAIN_QSO:
    		saveTrainerMode(TRAIN_QSO);
    		break;
		default:
    		break;
    	}
    	return false;
    }
    
    /**
     * Writes the preference and configMap together so that the saved mode and the in-memory mode
     * agree; commit writes at once.
     */
    public void saveTrainerMode(int mode) {
    	SharedPreferences config  = getSharedPreferences(CONFIG_NAME,CONFIG_MODE);
		SharedPreferences.Editor edit = config.edit();
    	edit.putInt("train_mode", mode);
		edit.commit();
		configMap.put("train_mode", mode);
    }
    
    /**
     * The activity keeps each dialog after this first builds it for an id, so code here runs once
     * per id. Values that the click handlers read, such as tmpIndex and filesPath, are read at
     * click time, while the slider position and the progress value are read only when the dialog
     * is built.
     */
    protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater = LayoutInflater.from(this);
        Dialog dialog = null;
        switch(id) {
        case PROGRESS_DIALOG :
        	
        	progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setTitle(R.string.genwav_progress_title);
            progressDialog.setMessage(resource.getString(R.string.genwav_progress_msg));
            progressDialog.setMax(100);
            // When updateProgress opens the dialog, progressValue is 1, so the bar starts at 1 of
            // 100.
            progressDialog.setProgress(progressValue);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog = progressDialog;
        	break;
        // Id 9 shows the about layout; the empty OK handler only lets the button close the dialog.
        case 9:
        	View about = inflater.inflate(R.layout.about, null );
        	
        	AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        	builder2.setTitle(R.string.diag_about_title);
        	builder2.setView(about);
        	builder2.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
				}
			});
        	dialog = builder2.create();
        	break;
        case 2:
        	// With no file chosen, the default implementation handles the id and no rename dialog
        	// is made.
        	if (tmpIndex == -1) {
        		dialog = super.onCreateDialog(id);
        		break;
        	} else {
        		View rename = inflater.inflate(R.layout.rename_dialog, null);
    	    	final EditText renameValue = (EditText)rename.findViewById(R.id.renameValue);
    	    	
    	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    	builder.setTitle(R.string.diag_rename_title);
    	    	builder.setView(rename);
    	    	builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
    	    		
    				@Override
    				public void onClick(DialogInterface dialog, int whichButton) {
    					// A null text counts as an empty name.
    					String name = "";
    					if (renameValue.getText() == null) {
    						name = "";
    					} else {
    						name = renameValue.getText().toString();
    					}
    					// Empties the field, because the same dialog object is shown again on the
    					// next rename.
    					renameValue.setText("");
    					
    					// The extension is added so the name matches filesPath entries: typing
    					// "test" checks for "test.mor".
    					String tmpName = name + ".mor";
    					//测试该文件名是否已经存在
    					boolean isBad = false;
    					// A name that already exists ends the loop early, and the dialog then
    					// closes without renaming anything.
    					for (int i=0;i < filesPath.length;i++) {
							if (tmpName.equals(filesPath[i])) {
								isBad = true;
								break;
							}
						}
    					//如果文件名已经存在
    					if (isBad) {
    						
    					} else {
    						// Passes the full old path under /sdcard/CW_Trainer/ and the new name
    						// without the extension, then reloads the list so filesPath matches
    						// the folder again.
    						fileUtil.rename("/sdcard/CW_Trainer/" + filesPath[tmpIndex], name);
        					
        					//重新加截文件列表
        					updateFileList(fileList);
    					}
    				}
    	    	});
    	    	dialog = builder.create();
            }
        	break;
        // Id 3 edits the text length; the cast needs an Integer under "text_length", which
        // initConfig provides.
        case 3:
        	View textLengthView = inflater.inflate(R.layout.text_length_dialog,null);
        	final SeekBar seekBar = (SeekBar)textLengthView.findViewById(R.id.textLengthSeekBar);
        	seekBar.setProgress((Integer)configMap.get("text_length"));
        	final TextView textLengthLabel = (TextView)textLengthView.findViewById(R.id.textLength_label);
        	textLengthLabel.setText(configMap.get("text_length").toString());
        	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				// The label follows the slider as it moves; nothing is stored until OK.
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					textLengthLabel.setText(String.valueOf(progress));
				}
			});
        	
        	AlertDialog.Builder tBuilder = new  AlertDialog.Builder(this);
        	tBuilder.setView(textLengthView);
        	tBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// configMap and the preference both get the raw slider value: with the slider
					// at 49, both hold 49, and the next initConfig loads 50 into configMap.
					configMap.put("text_length", seekBar.getProgress());
					SharedPreferences config  = getSharedPreferences(CONFIG_NAME,CONFIG_MODE);
					SharedPreferences.Editor edit = config.edit();
					edit.putInt("text_length", seekBar.getProgress());
					edit.commit();
				}
        		
        	});
        	dialog = tBuilder.create();
        	break;
        default:
        	dialog = super.onCreateDialog(id);
        	break;
        }
        return dialog;
	}
    
	/**
	 * Android calls this only for changes the activity declares it handles, so the activity is not
	 * recreated and its views must be rebuilt by hand.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout basictraining = (LinearLayout)findViewById(R.id.basictraining);
		KeyBordView view = (KeyBordView)findViewById(R.id.keybord);
		// The keyboard must be the child at index 1 of the basic-training layout; a new
		// KeyBordView built for the current orientation replaces it.
		basictraining.removeViewAt(1);
		KeyBordView keybord = new KeyBordView(this,getResources().getConfiguration().orientation);
		basictraining.addView(keybord,1);
		
		// Landscape turns on full screen and portrait turns it off.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else { 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
	}

	/**
	 * For the settings screen, result 1 reloads the file list and result 2 shows the first tab and
	 * creates a TransHandler for this activity. Returning from the score screen resets the answer
	 * and leaves "_" in the input view.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//返回处理
    	if (requestCode == ACT_EXTSETTING_REQ_CODE) {
    		//重新加载文件列表
    		if (resultCode == 1) {
    			updateFileList(fileList);
    		} else if (resultCode == 2) {//切换到第一个TAB
    			tabHost.setCurrentTab(0);
    			new TransHandler(this);
    		}
    	} else if (requestCode == ACT_SHOWSCORE_REQ_CODE) {//从SCORE界面返回，清除INPUT
    		anserText = "";
    		inputView.setText("_");
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
     * 初始化各个控件，并进行事件绑定
     */
    public void initCompant() {
    	
    	// The console and the input view both scroll, because training output can exceed their
    	// height.
    	console = (TextView)findViewById(R.id.console);
    	//设置控制台可滚动
    	console.setMovementMethod(ScrollingMovementMethod.getInstance());
    	
    	lrcTextAbove = (TextView)findViewById(R.id.lrcTextAbove);
    	// Only the upper lrc view gets bold italic text.
    	Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC); 
    	lrcTextAbove.setTypeface(font);
    	lrcTextBelow = (TextView)findViewById(R.id.lrcTextBelow);
    	
    	btnTrainStart = (Button)findViewById(R.id.btnTrainStart);
    	btnTrainStop = (Button)findViewById(R.id.btnTrainStop);
    	btnTrainClear = (Button)findViewById(R.id.btnTrainClear);
    	
    	//基础训练相关控件初始化
    	inputView = (TextView)findViewById(R.id.inputView);
    	//设置控制台可滚动
    	inputView.setMovementMethod(ScrollingMovementMethod.getInstance());
    	
    	settingList = (ListView)findViewById(R.id.settingList);
    	List<Map<String, Object>> operItems = new ArrayList<Map<String,Object>>();
    	
    	// One row per setting; the from and to arrays of the adapter match by position, "title" to
    	// item_title and "icon" to item_icon.
    	for(int i = 0; i < SETTING_LIST.length; i++){
			Map<String, Object> appItem = new HashMap<String, Object>();
			appItem.put("icon", resIds[i]);
			appItem.put("title", resource.getString(SETTING_LIST[i]));
			operItems.add(appItem);
		}
    	
    	SimpleAdapter simpleAdapter = new SimpleAdapter(this, operItems, R.layout.setting_list_item, 
				new String[] {"title","icon"},
				new int[] {R.id.item_title,R.id.item_icon});
    	
    	settingList.setAdapter(simpleAdapter);
    	// Row positions match the indexes of SETTING_LIST, which the click listener receives.
    	settingList.setOnItemClickListener(new SettingListClick(this));
    	
    	fileList = (ListView)findViewById(R.id.fileList);
    	
    	// The list is filled before the click listener is attached, and filesPath is set here for
    	// later renames.
    	updateFileList(fileList);
    	
    	fileList.setOnItemClickListener(new FileListClick(this));
    }
    
    /**
     * 根据文件列表初始化ListView
     * @param fileList ListView
     */
    public void updateFileList(ListView fileList) {
    	// getFiles returns rows of names, dates and sizes, with one column per file; on null, the
    	// adapter gets an empty list.
    	List<Map<String, Object>> fileItems = new ArrayList<Map<String,Object>>();
    	String [][] fileArry = fileUtil.getFiles();
    	if (fileArry != null) {
    		filesPath = fileArry[0];
	    	for(int i = 0; i < fileArry[0].length; i++){
				Map<String, Object> fileItem = new HashMap<String, Object>();
				fileItem.put("icon", R.drawable.file_list_icon);
				// Every ".mor" is removed for display: "abc.mor" shows as "abc", while filesPath
				// keeps the full name.
				String tmp = fileArry[0][i].replace(".mor","") ;
				fileItem.put("title",  tmp);
				fileItem.put("date", fileArry[1][i]);
				fileItem.put("size", fileArry[2][i]);
				fileItems.add(fileItem);
			}
    	}
    	
    	// Each key maps to the view id at the same position in the second array.
    	SimpleAdapter simpleAdapter = new SimpleAdapter(this, fileItems, R.layout.file_list_item, 
				new String[] {"icon","title","date","size"},
				new int[] {R.id.item_icon, R.id.item_title,R.id.date ,R.id.size});
    	
    	fileList.setAdapter(simpleAdapter);
    }
    
    /**
     * 初始化设置信息
     */
    public void initConfig() {
    	// Defaults are written only when "ini" holds 6, and "ini" then becomes 7, so the block
    	// does not repeat. On a fresh install getInt returns -1, the block is skipped, and the
    	// fallbacks below supply the same values: text_length becomes 99 + 1 = 100.
    	SharedPreferences config  = this.getSharedPreferences(CONFIG_NAME,CONFIG_MODE);
    	int i = config.getInt("ini", -1);
    	if (i == 6) {
    		SharedPreferences.Editor edit = config.edit();
    		edit.putInt("volume", 3); 
    		edit.putInt("wpm", 10);
    		edit.putInt("noise", 0);
    		edit.putInt("qrm", 0);
    		edit.putInt("ini", 7);
    		edit.putString("content", "");
    		edit.putInt("text_length", 99);
    		edit.putInt("train_mode", 1);
    		edit.putInt("note_switch", 0);
    		edit.commit();
    	}
    	
    	//读取config 到MAP 中
    	config  = this.getSharedPreferences(CONFIG_NAME,CONFIG_MODE);
    	configMap.put("volume", config.getInt("volume", 3));
    	configMap.put("wpm",    config.getInt("wpm", 10));
    	configMap.put("noise",  config.getInt("noise", 0));
    	configMap.put("qrm",    config.getInt("qrm", 0));
    	configMap.put("content",config.getString("content", ""));
    	// Dialog 3 casts this entry to Integer, so initConfig must run before that dialog is first
    	// shown. The preference holds TextLengthDialog's slider progress, one less than the length.
    	configMap.put("text_length",config.getInt("text_length", 99) + 1);
    	configMap.put("train_mode",config.getInt("train_mode", 1));
    	configMap.put("note_switch",config.getInt("note_switch", 0));
    }
    
    /**
     * 初始化TAB及内容视图
     */
    public void initTab() {
    	// All four layouts go into the shared tab content view, and each tab shows one of them by
    	// id. Every tag is "trainingTab", so tabs are addressed by index in order: 0 training, 1
    	// basic training, 2 exp, 3 settings.
    	tabHost = getTabHost();
    	
    	inflate.inflate(R.layout.training, tabHost.getTabContentView());
    	inflate.inflate(R.layout.basic_training, tabHost.getTabContentView());
    	inflate.inflate(R.layout.exp, tabHost.getTabContentView());
    	inflate.inflate(R.layout.settings, tabHost.getTabContentView());
    	
    	//添加第一个Tab
    	tabHost.addTab(tabHost.newTabSpec("trainingTab" ).setIndicator(resource.getString(R.string.traning_tab_title), 
    			                                                      getResources().getDrawable(R.drawable.home_tab_selector)).
    			                                                      setContent(R.id.training));
    	tabHost.addTab(tabHost.newTabSpec("trainingTab" ).setIndicator(resource.getString(R.string.bsctrain_tab_title), 
    			                                                      getResources().getDrawable(R.drawable.btrain_tab_selector)).
					                                                  setContent(R.id.basictraining));

    	tabHost.addTab(tabHost.newTabSpec("trainingTab" ).setIndicator(resource.getString(R.string.exp_tab_title), 
                                                                      getResources().getDrawable(R.drawable.exp_tab_selector)).
                                                                      setContent(R.id.exp));
    	tabHost.addTab(tabHost.newTabSpec("trainingTab" ).setIndicator(resource.getString(R.string.config_tab_title), 
                                                                      getResources().getDrawable(R.drawable.settings_tab_selector)).
                                                                      setContent(R.id.config));
    }
    
    
    
    /**
     * Must run on the UI thread; it shows whatever lrcAboveText and lrcBelowText hold when it
     * runs.
     */
    public Runnable updateLrcView = new Runnable() { 
    	public void run() { 
    		lrcTextAbove.setText(null);
    		lrcTextBelow.setText(null);
    		lrcTextAbove.setText(lrcAboveText);
    		lrcTextBelow.setText(lrcBelowText);
    	} 
    };
    
    /**
     * Lets a file-list reload be posted to a Handler instead of called directly.
     */
    public Runnable updateFileList = new Runnable() { 
    	public void run() { 
    		updateFileList(fileList);
    	} 
    };
    
    /**
     * Shows the consoleText that was set before the Runnable was posted.
     */
    public Runnable updateConsole = new Runnable() { 
    	public void run() { 
    		console.setText(consoleText);
    	} 
    };
    
    /**
     * For the values 1, 40 and 99 in turn, it opens the dialog, moves the bar to 40 and then
     * dismisses it. A later 1 reshows the same cached dialog without resetting its bar, because
     * the dialog is not built again.
     */
    public Runnable updateProgress = new Runnable() {
		public void run() {
			 if (progressValue == 1) {
				 showDialog(PROGRESS_DIALOG);
			 } else if (progressValue >= 99) {
				 progressDialog.dismiss();
			 } else {
				 progressDialog.setProgress(progressValue);
			 }
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ending the process after super stops anything else running in it and drops the static
		// configMap, so the next launch rebuilds the map from the preferences.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
