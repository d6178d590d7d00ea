/*
 * Lets the user pick which characters go into the training content by toggling one button per
 * label. The selection is kept as a string made by joining the labels of the selected buttons.
 * onCreate reads the current string from MainActivity.configMap. initCompant then paints each
 * button on or off by whether its label occurs in that string, and regEvent wires up the toggles.
 * Edits only change the content field until OK writes it to the "config" shared preferences and
 * back into configMap; Cancel closes without saving.
 */
package com.syvonix.cwtrainer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ContentSettingActivity extends Activity {
	private SharedPreferences config = null;
	private Resources resource;
	private Button[] btns;
	private int[] onSelector;
	private int[] offSelector;
	private String content;
	//全选
	private Button btnAll = null;
	/**
	 * Starts false, so the first tap on btnAll selects every button and the next tap clears them
	 * all, whatever single toggles happened in between.
	 */
	private boolean isBtnAllClicked = false;
	private Button btnOk = null;
	private Button btnCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_LEFT_ICON);  
		setContentView(R.layout.content_settings_dialog);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,  
				R.drawable.setting_content); 
		WindowManager.LayoutParams params=getWindow().getAttributes();  
        // Stretches the dialog window to full width while its height follows the layout.
        params.width=LayoutParams.FILL_PARENT;  
        params.height=LayoutParams.WRAP_CONTENT;  
        getWindow().setAttributes(params);
		setTitle(R.string.setting_list_item_content); 
		resource = getResources();
		//获取当前设置
		content = (String)MainActivity.configMap.get("content");
		//加载配置文件
		getConfig();
		//初始化控件
		initCompant();
		//注册事件
		regEvent();
	}
	/**
	 * Must run after initCompant, since it dereferences btns, btnOk, btnCancel and btnAll.
	 */
	private void regEvent() {
		for(int i=0;i<btns.length;i++){
			// The anonymous listener can only capture a final copy of the loop index.
			final int k=i;
			btns[i].setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Button btn=(Button) v;
					//若已有此按钮，则去掉
					if(content.indexOf(btn.getText().toString())!=-1){
						v.setBackgroundResource(offSelector[k]);
						// Membership is a substring test, and replace removes every occurrence,
						// e.g. content "ABA" minus "A" becomes "B".
						content=content.replace(btn.getText().toString(), "");
					}else{
						v.setBackgroundResource(onSelector[k]);
						content+=btn.getText().toString();
					}
					
				}
				
			});
		}
		btnOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// commit writes synchronously before configMap is updated and the activity closes.
				Editor ed=config.edit();
				ed.putString("content", content);
				ed.commit();
				//把最新的设置添加到map里面去
				MainActivity.configMap.put("content", content);
				finish();
			}
			
		});
		btnCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		btnAll.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isBtnAllClicked){
					for(int i=0;i<btns.length;i++){
						btns[i].setBackgroundResource(onSelector[i]);
						// Labels already in content are not appended a second time.
						if(content.indexOf(btns[i].getText().toString())==-1){
							content+=btns[i].getText().toString();
						}
					}
				}else{
					for(int i=0;i<btns.length;i++){
						btns[i].setBackgroundResource(offSelector[i]);
						content=content.replace(btns[i].getText().toString(), "");
					}
				}
				isBtnAllClicked=!isBtnAllClicked;
			}
			
		});
	}
	/* 
	 * 加载配置文件
	 */
	public void getConfig() {
		config = getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	/* 
	 * 初始化控件
	 */
	private void initCompant() {
		int[] ids={R.id.contentBtnA,R.id.contentBtnB,R.id.contentBtnC,R.id.contentBtnD,R.id.contentBtnE,
				R.id.contentBtnF,R.id.contentBtnG,R.id.contentBtnH,R.id.contentBtnI,R.id.contentBtnJ,
				R.id.contentBtnK,R.id.contentBtnL,R.id.contentBtnM,R.id.contentBtnN,R.id.contentBtnO,
				R.id.contentBtnP,R.id.contentBtnQ,R.id.contentBtnR,R.id.contentBtnS,R.id.contentBtnT,
				R.id.contentBtnU,R.id.contentBtnV,R.id.contentBtnW,R.id.contentBtnX,R.id.contentBtnY,
				R.id.contentBtnZ,R.id.contentBtn0,R.id.contentBtn1,R.id.contentBtn2,R.id.contentBtn3,
				R.id.contentBtn4,R.id.contentBtn5,R.id.contentBtn6,R.id.contentBtn7,R.id.contentBtn8,
				R.id.contentBtn9,R.id.contentBtnLT,R.id.contentBtnRT,R.id.contentBtnJA,R.id.contentBtnJI,
				R.id.contentBtnJV,R.id.contentBtnASK,};
		btns=new Button[ids.length];
		onSelector=new int[ids.length];
		offSelector=new int[ids.length];
		// All buttons share one on/off drawable pair; the arrays stay index-parallel with btns so
		// the listeners can look up drawables by position.
		for(int i=0;i<onSelector.length;i++){
			onSelector[i]=R.drawable.content_btn_on_selector;
			offSelector[i]=R.drawable.content_btn_off_selector;
			btns[i]=(Button)findViewById(ids[i]);
			//按钮是否要打开
			if(content.indexOf(btns[i].getText().toString())!=-1){
				btns[i].setBackgroundResource(onSelector[i]);
			}else{
				btns[i].setBackgroundResource(offSelector[i]);
			}
		}
		btnAll=(Button)findViewById(R.id.btnAll);
		
		btnOk=(Button)findViewById(R.id.btnOk);
		btnCancel=(Button)findViewById(R.id.btnCancel);

	}
}
