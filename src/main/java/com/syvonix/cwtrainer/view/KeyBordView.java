/*
 * Builds an on-screen keyboard for MainActivity from plain Buttons arranged in horizontal
 * LinearLayout rows stacked vertically. Each instance gets either a six-row portrait set or a
 * four-row landscape set, chosen once at construction. The character, Del, Space, Enter and Clear
 * keys share one BtnClickHandler, which rewrites the activity's inputView text and keeps a "_"
 * cursor at its end. The start and stop keys go to CtrlBtnHandler, which owns the current
 * TestHandler: start replaces it with a new running one, and stop halts it and opens ScoreActivity
 * with the typed text and the activity's anserText.
 */
package com.syvonix.cwtrainer.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvonix.cwtrainer.MainActivity;
import com.syvonix.cwtrainer.R;
import com.syvonix.cwtrainer.ScoreActivity;
import com.syvonix.cwtrainer.listener.TestHandler;

/**
 * Children are added only by the two init methods, and each constructor calls exactly one of them,
 * so an instance holds a single key set.
 */
public class KeyBordView extends LinearLayout {

	/**
	 * The host activity, cast from the constructor's Context, so a Context that is not a
	 * MainActivity makes every constructor throw ClassCastException. The click handlers read
	 * inputView and anserText from it and start ScoreActivity on it.
	 */
	private	MainActivity context;
	
	/**
	 * Scratch copy of the input text with its last character (the cursor) removed, rewritten by
	 * BtnClickHandler on every key click. The initial "_" is never read, because each click
	 * overwrites this field before using it.
	 */
	private String value = "_";
	
	/**
	 * The test session started by the last start press, or null before the first one; stop acts
	 * only when this is non-null.
	 */
	private TestHandler  testHandler;
	
	/**
	 * Picks the layout from the orientation in the current resource configuration, so the keyboard
	 * matches how the screen was turned when the view was created.
	 */
	public KeyBordView(Context context) {
		super(context);
		// lineParam is already set here even though it is declared further down: instance field
		// initializers run right after super() returns, before the rest of the constructor body.
		this.setLayoutParams(lineParam);  
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = (MainActivity)context;
		int orientation=this.getResources().getConfiguration().orientation;
		// Any other value, including undefined, gets the portrait layout.
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			initCompantLand(context);
		}else{
			initCompantPort(context);
		}
        
	}
	/**
	 * 
	 * KeyBordView.
	 * <br/><br/>
	 * @param context
	 * @param orientation 1 or 2
	 */
	public KeyBordView(Context context,int orientation) {
		super(context);
		this.setLayoutParams(lineParam);  
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = (MainActivity)context;
		// The caller's value is used as given: 2 (Configuration.ORIENTATION_LANDSCAPE) builds the
		// landscape rows, and 1 or any other value builds the portrait rows. The mode field keeps
		// its default "port" either way.
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			initCompantLand(context);
		}else{
			initCompantPort(context);
		}
	}
	public KeyBordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutParams(lineParam);  
		this.setOrientation(LinearLayout.VERTICAL);
        // Reads the "mode" attribute, with no namespace, as a resource reference, so the layout
        // XML must give it as one. An absent or literal value yields 0, and getText(0) then throws
        // Resources.NotFoundException.
        int resourceId = attrs.getAttributeResourceValue(null, "mode", 0);
        this.mode=context.getResources().getText(resourceId).toString();
        // Replaces the params set just above with a new full-width, wrap-height object.
        // FILL_PARENT and MATCH_PARENT are the same constant, so the size rule itself does not
        // change.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));  
        this.context = (MainActivity)context;
        Log.i("CW", "mode="+mode);
        // Only the exact, case-sensitive text "land" selects the landscape rows; any other
        // resolved text falls through to portrait.
        if("land".equals(this.mode)){
        	initCompantLand(context);
        }else{
        	initCompantPort(context);
        }
    }
	/**
	 * Rows are not rebuilt here, so an instance keeps the layout its constructor chose after the
	 * device turns. Getting a different layout needs a new KeyBordView.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	/**
	 * Full-width, wrap-height params shared by this view and by every row it adds, so each row
	 * stretches across the whole keyboard.
	 */
	private LinearLayout.LayoutParams lineParam=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	/**
	 * 
	 * initCompant.
	 * <br/><br/>
	 * 初始化键盘控件(竖屏)
	 * @param context
	 */
	public void initCompantPort(Context context){
		
		// One params object is shared by every regular key. With width WRAP_CONTENT and weight 1,
		// each key first takes its text width and then an equal share of the row's leftover space.
		LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
		layoutParam.weight=1f;
		
		// A single instance of each handler serves every key built by this call.
		BtnClickHandler btnClickHandler=new BtnClickHandler();
		CtrlBtnHandler ctrlBtnHandler=new CtrlBtnHandler();
		
		// Portrait rows, top to bottom: the digits; Q to P; A to L plus "/"; Z to M plus Enter;
		// punctuation around Space; then Del, start, stop and Clear.
		LinearLayout line=new LinearLayout(context);
		line.setLayoutParams(lineParam);  
		
		Button n1=new Button(context);
		n1.setText("1");
		n1.setLayoutParams(layoutParam);  
		n1.setOnClickListener(btnClickHandler);
		line.addView(n1);
		
		Button n2=new Button(context);
		n2.setText("2");
		n2.setLayoutParams(layoutParam);  
		n2.setOnClickListener(btnClickHandler);
		line.addView(n2);
		
		Button n3=new Button(context);
		n3.setText("3");
		n3.setLayoutParams(layoutParam);  
		n3.setOnClickListener(btnClickHandler);
		line.addView(n3);
		
		Button n4=new Button(context);
		n4.setText("4");
		n4.setLayoutParams(layoutParam);  
		n4.setOnClickListener(btnClickHandler);
		line.addView(n4);
		
		Button n5=new Button(context);
		n5.setText("5");
		n5.setLayoutParams(layoutParam);  
		n5.setOnClickListener(btnClickHandler);
		line.addView(n5);
		
		Button n6=new Button(context);
		n6.setText("6");
		n6.setLayoutParams(layoutParam);  
		n6.setOnClickListener(btnClickHandler);
		line.addView(n6);
		
		Button n7=new Button(context);
		n7.setText("7");
		n7.setLayoutParams(layoutParam);  
		n7.setOnClickListener(btnClickHandler);
		line.addView(n7);
		
		Button n8=new Button(context);
		n8.setText("8");
		n8.setLayoutParams(layoutParam);  
		n8.setOnClickListener(btnClickHandler);
		line.addView(n8);
		
		Button n9=new Button(context);
		n9.setText("9");
		n9.setLayoutParams(layoutParam);  
		n9.setOnClickListener(btnClickHandler);
		line.addView(n9);
		
		Button n0=new Button(context);
		n0.setText("0");
		n0.setLayoutParams(layoutParam);  
		n0.setOnClickListener(btnClickHandler);
		line.addView(n0);

		LinearLayout line2=new LinearLayout(context);
		line2.setLayoutParams(lineParam);  
		
		Button Q=new Button(context);
		Q.setText("Q");
		Q.setLayoutParams(layoutParam);
		Q.setOnClickListener(btnClickHandler);
		line2.addView(Q);
		
		Button W=new Button(context);
		W.setText("W");
		W.setLayoutParams(layoutParam);
		W.setOnClickListener(btnClickHandler);
		line2.addView(W);
		
		Button E=new Button(context);
		E.setText("E");
		E.setLayoutParams(layoutParam);
		E.setOnClickListener(btnClickHandler);
		line2.addView(E);
		
		Button R=new Button(context);
		R.setText("R");
		R.setLayoutParams(layoutParam);
		R.setOnClickListener(btnClickHandler);
		line2.addView(R);
		
		Button T=new Button(context);
		T.setText("T");
		T.setLayoutParams(layoutParam);
		T.setOnClickListener(btnClickHandler);
		line2.addView(T);
		
		Button Y=new Button(context);
		Y.setText("Y");
		Y.setLayoutParams(layoutParam);
		Y.setOnClickListener(btnClickHandler);
		line2.addView(Y);
		
		Button U=new Button(context);
		U.setText("U");
		U.setLayoutParams(layoutParam);
		U.setOnClickListener(btnClickHandler);
		line2.addView(U);
		
		Button I=new Button(context);
		I.setText("I");
		I.setLayoutParams(layoutParam);
		I.setOnClickListener(btnClickHandler);
		line2.addView(I);
		
		Button O=new Button(context);
		O.setText("O");
		O.setLayoutParams(layoutParam);
		O.setOnClickListener(btnClickHandler);
		line2.addView(O);
		
		Button P=new Button(context);
		P.setText("P");
		P.setLayoutParams(layoutParam);
		P.setOnClickListener(btnClickHandler);
		line2.addView(P);

		LinearLayout line3=new LinearLayout(context);
		line3.setLayoutParams(lineParam);  
		
		Button A=new Button(context);
		A.setText("A");
		A.setLayoutParams(layoutParam);
		A.setOnClickListener(btnClickHandler);
		line3.addView(A);
		
		Button S=new Button(context);
		S.setText("S");
		S.setLayoutParams(layoutParam);
		S.setOnClickListener(btnClickHandler);
		line3.addView(S);
		
		Button D=new Button(context);
		D.setText("D");
		D.setLayoutParams(layoutParam);
		D.setOnClickListener(btnClickHandler);
		line3.addView(D);
		
		Button F=new Button(context);
		F.setText("F");
		F.setLayoutParams(layoutParam);
		F.setOnClickListener(btnClickHandler);
		line3.addView(F);
		
		Button G=new Button(context);
		G.setText("G");
		G.setLayoutParams(layoutParam);
		G.setOnClickListener(btnClickHandler);
		line3.addView(G);
		
		Button H=new Button(context);
		H.setText("H");
		H.setLayoutParams(layoutParam);
		H.setOnClickListener(btnClickHandler);
		line3.addView(H);
		
		Button J=new Button(context);
		J.setText("J");
		J.setLayoutParams(layoutParam);
		J.setOnClickListener(btnClickHandler);
		line3.addView(J);
		
		Button K=new Button(context);
		K.setText("K");
		K.setLayoutParams(layoutParam);
		K.setOnClickListener(btnClickHandler);
		line3.addView(K);
		
		Button L=new Button(context);
		L.setText("L");
		L.setLayoutParams(layoutParam);
		L.setOnClickListener(btnClickHandler);
		line3.addView(L);
		
		Button XG=new Button(context);
		XG.setText("/");
		XG.setLayoutParams(layoutParam);
		XG.setOnClickListener(btnClickHandler);
		line3.addView(XG);
		
		LinearLayout line4=new LinearLayout(context);
		line4.setLayoutParams(lineParam);  
		
		Button Z=new Button(context);
		Z.setText("Z");
		Z.setLayoutParams(layoutParam);
		Z.setOnClickListener(btnClickHandler);
		line4.addView(Z);
		
		Button X=new Button(context);
		X.setText("X");
		X.setLayoutParams(layoutParam);
		X.setOnClickListener(btnClickHandler);
		line4.addView(X);
		
		Button C=new Button(context);
		C.setText("C");
		C.setLayoutParams(layoutParam);
		C.setOnClickListener(btnClickHandler);
		line4.addView(C);
		
		Button V=new Button(context);
		V.setText("V");
		V.setLayoutParams(layoutParam);
		V.setOnClickListener(btnClickHandler);
		line4.addView(V);
		
		Button B=new Button(context);
		B.setText("B");
		B.setLayoutParams(layoutParam);
		B.setOnClickListener(btnClickHandler);
		line4.addView(B);
		
		Button N=new Button(context);
		N.setText("N");
		N.setLayoutParams(layoutParam);
		N.setOnClickListener(btnClickHandler);
		line4.addView(N);
		
		Button M=new Button(context);
		M.setText("M");
		M.setLayoutParams(layoutParam);
		M.setOnClickListener(btnClickHandler);
		line4.addView(M);

		Button Enter=new Button(context);
		// Enter gets params with no weight, so it stays at its text width while the weight-1 keys
		// share the rest. The padding spaces in its label are what make it wider, and
		// BtnClickHandler trims labels before matching them.
		LinearLayout.LayoutParams widthLayoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
		Enter.setText("   Enter   ");
		Enter.setLayoutParams(widthLayoutParam);
		Enter.setOnClickListener(btnClickHandler);
		line4.addView(Enter);
		
		LinearLayout line5=new LinearLayout(context);
		line5.setLayoutParams(lineParam);  
		
		Button WH=new Button(context);
		WH.setText("?");
		WH.setLayoutParams(layoutParam);
		WH.setOnClickListener(btnClickHandler);
		line5.addView(WH);
		
		Button DH=new Button(context);
		DH.setText(",");
		DH.setLayoutParams(layoutParam);
		DH.setOnClickListener(btnClickHandler);
		line5.addView(DH);
		
		Button JH=new Button(context);
		JH.setText(".");
		JH.setLayoutParams(layoutParam);
		JH.setOnClickListener(btnClickHandler);
		line5.addView(JH);

		Button Space=new Button(context);
		// Same unweighted params as Enter; the click handler trims the padded label to "Space"
		// before comparing it.
		LinearLayout.LayoutParams spaceLayoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
		Space.setText("     Space     ");
		Space.setLayoutParams(spaceLayoutParam);
		Space.setOnClickListener(btnClickHandler);
		line5.addView(Space);
		
		Button EQ=new Button(context);
		EQ.setText("=");
		EQ.setLayoutParams(layoutParam);
		EQ.setOnClickListener(btnClickHandler);
		line5.addView(EQ);
		
		Button ZKH=new Button(context);
		ZKH.setText("(");
		ZKH.setLayoutParams(layoutParam);
		ZKH.setOnClickListener(btnClickHandler);
		line5.addView(ZKH);
		
		Button YKH=new Button(context);
		YKH.setText(")");
		YKH.setLayoutParams(layoutParam);
		YKH.setOnClickListener(btnClickHandler);
		line5.addView(YKH);
		
		Button ZWF=new Button(context);
		ZWF.setText("^");
		ZWF.setLayoutParams(layoutParam);
		ZWF.setOnClickListener(btnClickHandler);
		line5.addView(ZWF);
		
		LinearLayout line6=new LinearLayout(context);
		line6.setLayoutParams(lineParam);  
				
		Button Del=new Button(context);
		Del.setText("Del");
		Del.setLayoutParams(layoutParam);
		Del.setOnClickListener(btnClickHandler);
		line6.addView(Del);
		
		Button start=new Button(context);
		LinearLayout.LayoutParams ctrllayoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
		// Weight 8 makes start and stop the widest keys in the last row, and both share this one
		// params object. With Del and Clear at weight 1, the leftover width splits 1:8:8:1, so
		// start gets 8/18 of it.
		ctrllayoutParam.weight=8f;
		// The label comes from a string resource, and CtrlBtnHandler tells start from stop only by
		// comparing against the same resources, so the label and the handler must use the same
		// strings.
		start.setText(context.getResources().getString(com.syvonix.cwtrainer.R.string.action_start));
		start.setLayoutParams(ctrllayoutParam);
		start.setOnClickListener(ctrlBtnHandler);
		line6.addView(start);
		
		Button stop=new Button(context);
		stop.setText(context.getResources().getString(com.syvonix.cwtrainer.R.string.action_stop));
		stop.setLayoutParams(ctrllayoutParam);
		stop.setOnClickListener(ctrlBtnHandler);
		line6.addView(stop);
		
		// Clear is routed to BtnClickHandler, not CtrlBtnHandler, so it only empties the input and
		// leaves any running test alone.
		Button Clear=new Button(context);
		Clear.setText("Clear");
		Clear.setLayoutParams(layoutParam);
		Clear.setOnClickListener(btnClickHandler);
		line6.addView(Clear);
		
		// Rows are stacked in the order they are added, giving six rows from top to bottom.
		this.addView(line);
		this.addView(line2);
		this.addView(line3);
		this.addView(line4);
		this.addView(line5);
		this.addView(line6);
	}
	
	/**
	 * 
	 * initCompant(横屏).
	 * <br/><br/>
	 * @param context
	 */
	public void initCompantLand(Context context){
		
		// Same shared weight-1 params as in portrait; the landscape set holds the same keys,
		// packed into four wider rows.
		LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
		layoutParam.weight=1f;
		
		BtnClickHandler btnClickHandler=new BtnClickHandler();
		CtrlBtnHandler ctrlBtnHandler=new CtrlBtnHandler();
		
		// Landscape rows: the digits plus Q to T and "="; Y to P plus A to L, "/" and "?"; Z to M
		// with punctuation and Enter; then Del, Space, start, stop and Clear.
		LinearLayout line1=new LinearLayout(context);
		line1.setLayoutParams(lineParam);  
		
		Button n1=new Button(context);
		n1.setText("1");
		n1.setLayoutParams(layoutParam);  
		n1.setOnClickListener(btnClickHandler);
		line1.addView(n1);
		
		Button n2=new Button(context);
		n2.setText("2");
		n2.setLayoutParams(layoutParam);  
		n2.setOnClickListener(btnClickHandler);
		line1.addView(n2);
		
		Button n3=new Button(context);
		n3.setText("3");
		n3.setLayoutParams(layoutParam);  
		n3.setOnClickListener(btnClickHandler);
		line1.addView(n3);
		
		Button n4=new Button(context);
		n4.setText("4");
		n4.setLayoutParams(layoutParam);  
		n4.setOnClickListener(btnClickHandler);
		line1.addView(n4);
		
		Button n5=new Button(context);
		n5.setText("5");
		n5.setLayoutParams(layoutParam);  
		n5.setOnClickListener(btnClickHandler);
		line1.addView(n5);
		
		Button n6=new Button(context);
		n6.setText("6");
		n6.setLayoutParams(layoutParam);  
		n6.setOnClickListener(btnClickHandler);
		line1.addView(n6);
		
		Button n7=new Button(context);
		n7.setText("7");
		n7.setLayoutParams(layoutParam);  
		n7.setOnClickListener(btnClickHandler);
		line1.addView(n7);
		
		Button n8=new Button(context);
		n8.setText("8");
		n8.setLayoutParams(layoutParam);  
		n8.setOnClickListener(btnClickHandler);
		line1.addView(n8);
		
		Button n9=new Button(context);
		n9.setText("9");
		n9.setLayoutParams(layoutParam);  
		n9.setOnClickListener(btnClickHandler);
		line1.addView(n9);
		
		Button n0=new Button(context);
		n0.setText("0");
		n0.setLayoutParams(layoutParam);  
		n0.setOnClickListener(btnClickHandler);
		line1.addView(n0);
		
		Button Q=new Button(context);
		Q.setText("Q");
		Q.setLayoutParams(layoutParam);
		Q.setOnClickListener(btnClickHandler);
		line1.addView(Q);
		
		Button W=new Button(context);
		W.setText("W");
		W.setLayoutParams(layoutParam);
		W.setOnClickListener(btnClickHandler);
		line1.addView(W);
		
		Button E=new Button(context);
		E.setText("E");
		E.setLayoutParams(layoutParam);
		E.setOnClickListener(btnClickHandler);
		line1.addView(E);
		
		Button R=new Button(context);
		R.setText("R");
		R.setLayoutParams(layoutParam);
		R.setOnClickListener(btnClickHandler);
		line1.addView(R);
		
		Button T=new Button(context);
		T.setText("T");
		T.setLayoutParams(layoutParam);
		T.setOnClickListener(btnClickHandler);
		line1.addView(T);
		
		Button EQ=new Button(context);
		EQ.setText("=");
		EQ.setLayoutParams(layoutParam);
		EQ.setOnClickListener(btnClickHandler);
		line1.addView(EQ);

		LinearLayout line2=new LinearLayout(context);
		line2.setLayoutParams(lineParam);  
		
		Button Y=new Button(context);
		Y.setText("Y");
		Y.setLayoutParams(layoutParam);
		Y.setOnClickListener(btnClickHandler);
		line2.addView(Y);
		
		Button U=new Button(context);
		U.setText("U");
		U.setLayoutParams(layoutParam);
		U.setOnClickListener(btnClickHandler);
		line2.addView(U);
		
		Button I=new Button(context);
		I.setText("I");
		I.setLayoutParams(layoutParam);
		I.setOnClickListener(btnClickHandler);
		line2.addView(I);
		
		Button O=new Button(context);
		O.setText("O");
		O.setLayoutParams(layoutParam);
		O.setOnClickListener(btnClickHandler);
		line2.addView(O);
		
		Button P=new Button(context);
		P.setText("P");
		P.setLayoutParams(layoutParam);
		P.setOnClickListener(btnClickHandler);
		line2.addView(P);
		
		Button A=new Button(context);
		A.setText("A");
		A.setLayoutParams(layoutParam);
		A.setOnClickListener(btnClickHandler);
		line2.addView(A);
		
		Button S=new Button(context);
		S.setText("S");
		S.setLayoutParams(layoutParam);
		S.setOnClickListener(btnClickHandler);
		line2.addView(S);
		
		Button D=new Button(context);
		D.setText("D");
		D.setLayoutParams(layoutParam);
		D.setOnClickListener(btnClickHandler);
		line2.addView(D);
		
		Button F=new Button(context);
		F.setText("F");
		F.setLayoutParams(layoutParam);
		F.setOnClickListener(btnClickHandler);
		line2.addView(F);
		
		Button G=new Button(context);
		G.setText("G");
		G.setLayoutParams(layoutParam);
		G.setOnClickListener(btnClickHandler);
		line2.addView(G);
		
		Button H=new Button(context);
		H.setText("H");
		H.setLayoutParams(layoutParam);
		H.setOnClickListener(btnClickHandler);
		line2.addView(H);
		
		Button J=new Button(context);
		J.setText("J");
		J.setLayoutParams(layoutParam);
		J.setOnClickListener(btnClickHandler);
		line2.addView(J);
		
		Button K=new Button(context);
		K.setText("K");
		K.setLayoutParams(layoutParam);
		K.setOnClickListener(btnClickHandler);
		line2.addView(K);
		
		Button L=new Button(context);
		L.setText("L");
		L.setLayoutParams(layoutParam);
		L.setOnClickListener(btnClickHandler);
		line2.addView(L);
		
		Button XG=new Button(context);
		XG.setText("/");
		XG.setLayoutParams(layoutParam);
		XG.setOnClickListener(btnClickHandler);
		line2.addView(XG);
		
		Button WH=new Button(context);
		WH.setText("?");
		WH.setLayoutParams(layoutParam);
		WH.setOnClickListener(btnClickHandler);
		line2.addView(WH);
		
		LinearLayout line3=new LinearLayout(context);
		line3.setLayoutParams(lineParam);
		
		Button Z=new Button(context);
		Z.setText("Z");
		Z.setLayoutParams(layoutParam);
		Z.setOnClickListener(btnClickHandler);
		line3.addView(Z);
		
		Button X=new Button(context);
		X.setText("X");
		X.setLayoutParams(layoutParam);
		X.setOnClickListener(btnClickHandler);
		line3.addView(X);
		
		Button C=new Button(context);
		C.setText("C");
		C.setLayoutParams(layoutParam);
		C.setOnClickListener(btnClickHandler);
		line3.addView(C);
		
		Button V=new Button(context);
		V.setText("V");
		V.setLayoutParams(layoutParam);
		V.setOnClickListener(btnClickHandler);
		line3.addView(V);
		
		Button B=new Button(context);
		B.setText("B");
		B.setLayoutParams(layoutParam);
		B.setOnClickListener(btnClickHandler);
		line3.addView(B);
		
		Button N=new Button(context);
		N.setText("N");
		N.setLayoutParams(layoutParam);
		N.setOnClickListener(btnClickHandler);
		line3.addView(N);
		
		Button M=new Button(context);
		M.setText("M");
		M.setLayoutParams(layoutParam);
		M.setOnClickListener(btnClickHandler);
		line3.addView(M);
		
		Button DH=new Button(context);
		DH.setText(",");
		DH.setLayoutParams(layoutParam);
		DH.setOnClickListener(btnClickHandler);
		line3.addView(DH);
		
		Button JH=new Button(context);
		JH.setText(".");
		JH.setLayoutParams(layoutParam);
		JH.setOnClickListener(btnClickHandler);
		line3.addView(JH);
		
		Button ZKH=new Button(context);
		ZKH.setText("(");
		ZKH.setLayoutParams(layoutParam);
		ZKH.setOnClickListener(btnClickHandler);
		line3.addView(ZKH);
		
		Button YKH=new Button(context);
		YKH.setText(")");
		YKH.setLayoutParams(layoutParam);
		YKH.setOnClickListener(btnClickHandler);
		line3.addView(YKH);
		
		Button ZWF=new Button(context);
		ZWF.setText("^");
		ZWF.setLayoutParams(layoutParam);
		ZWF.setOnClickListener(btnClickHandler);
		line3.addView(ZWF);

        Button Enter=new Button(context);
        LinearLayout.LayoutParams widthLayoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Unlike in portrait, Enter has weight 8 here. Against weight 1 for each of the twelve
        // other keys in its row, the weights sum to 20, so Enter gets 8/20 of the leftover width.
        widthLayoutParam.weight = 8f;
        Enter.setText("Enter");
        Enter.setLayoutParams(widthLayoutParam);
        Enter.setOnClickListener(btnClickHandler);
        line3.addView(Enter);
		
		LinearLayout line4=new LinearLayout(context);
		line4.setLayoutParams(lineParam);  
				
		Button Del=new Button(context);
		Del.setText("Del");
		Del.setLayoutParams(layoutParam);
		Del.setOnClickListener(btnClickHandler);
		line4.addView(Del);

		Button Space=new Button(context);
		LinearLayout.LayoutParams spaceLayoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Weight 12 makes Space the widest key. With Del 1, start 8, stop 8 and Clear 1, the
		// weights sum to 30, so Space gets 12/30 of the row's leftover width.
		spaceLayoutParam.weight = 12f;
		Space.setText("Space");
		Space.setLayoutParams(spaceLayoutParam);
		Space.setOnClickListener(btnClickHandler);
		line4.addView(Space);
		
		Button start=new Button(context);
		LinearLayout.LayoutParams ctrllayoutParam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ctrllayoutParam.weight=8f;
		start.setText(context.getResources().getString(com.syvonix.cwtrainer.R.string.action_start));
		start.setLayoutParams(ctrllayoutParam);
		start.setOnClickListener(ctrlBtnHandler);
		line4.addView(start);
		
		Button stop=new Button(context);
		stop.setText(context.getResources().getString(com.syvonix.cwtrainer.R.string.action_stop));
		stop.setLayoutParams(ctrllayoutParam);
		stop.setOnClickListener(ctrlBtnHandler);
		line4.addView(stop);
		
		Button Clear=new Button(context);
		Clear.setText("Clear");
		Clear.setLayoutParams(layoutParam);
		Clear.setOnClickListener(btnClickHandler);
		line4.addView(Clear);
		
		this.addView(line1);
		this.addView(line2);
		this.addView(line3);
		this.addView(line4);
	}
	
	
	
	public void release(){
		
	}
	
	/**
	 * Labels of the editing keys, read by position in BtnClickHandler: 0 Del, 1 Space, 2 Clear, 3
	 * Enter. Reordering them changes which action each key performs.
	 */
	private String fn[] = {"Del","Space","Clear","Enter"}; 
	
	/**
	 * Handles every non-control key by rebuilding the input text from scratch: strip the cursor,
	 * apply the key, then append "_" again. It needs inputView to hold at least one character, the
	 * cursor; every branch writes text ending in "_", which keeps that true for the next click.
	 */
	class BtnClickHandler implements OnClickListener{
		/**
		 * Holds the button of the current click; it is reassigned on each call, so it carries
		 * nothing between clicks.
		 */
		Button btn=null;
		@Override
		public void onClick(View objView) {
			btn=(Button)objView;
			// Reads the current display text on each click rather than keeping its own buffer, so
			// inputView is the only copy of what was typed.
			value=context.inputView.getText().toString();
			// strip the trailing "_" cursor
			value=value.substring(0,value.length()-1);
			// Del is matched without trimming because its label has no padding. For example, "AB_"
			// gives value "AB" and is written back as "A_". With only "_" showing, value is empty
			// and "_" is written back unchanged.
			if(fn[0].equals(btn.getText().toString())){
				context.inputView.setText(value.length()>0?value.substring(0,value.length()-1)+"_":value+"_");
			} else if (fn[1].equals(btn.getText().toString().trim())) {
                // Space inserts a tab, not a blank, so "AB_" becomes "AB\t_". Trimming lets the
                // padded portrait label "     Space     " match.
                context.inputView.setText(value + "\t" + "_");
            } else if (fn[2].equals(btn.getText().toString().trim())) {
                // Clear discards everything typed and leaves only the cursor.
                context.inputView.setText("_");
            } else if (fn[3].equals(btn.getText().toString().trim())) {
                // Enter inserts a newline, so "AB_" becomes "AB\n_".
                context.inputView.setText(value + "\n" + "_");
            } else {
                // Any other key appends the first character of its label, so one-character labels
                // map directly: pressing Q on "AB_" gives "ABQ_".
                char chr=btn.getText().charAt(0);
                context.inputView.setText(value+chr+"_");
            }
		}
	}
	
	/**
	 * Handles the start and stop keys, telling them apart by label text rather than by which
	 * Button object was pressed.
	 */
	class CtrlBtnHandler implements OnClickListener{
		
		@Override
		public void onClick(View objView) {
			// Resolved on each click from the same resources used for the labels, so both sides
			// compare the same localized text.
			String startText = context.getResources().getString(R.string.action_start);
			String stopText = context.getResources().getString(R.string.action_stop);
    		Button btn=(Button)objView;
    		// A null label becomes "" and matches neither branch, so the click does nothing.
    		String objValue=btn.getText()==null?"":btn.getText().toString();
    		if(objValue.equals(startText)){
    			// Each start press stops the previous TestHandler's playback, then builds a new one
    			// and replaces the previous reference.
    			if (testHandler!=null) {
    				testHandler.stop();
    			}
    			testHandler=new TestHandler(context);
    			testHandler.start();
    		 } else if(objValue.equals(stopText)){
    			 // Stop does nothing until start has run at least once. The reference is not
    			 // cleared afterwards, so a later stop press goes through the same steps again.
    			 if (testHandler!=null) {
	    		     // With no answer text on the activity, stop returns before halting playback
	    		     // or opening the score screen, so the test keeps running.
	    		     if (context.anserText==null || "".equals(context.anserText)) {
	    		    	 return;
	    		     }
    			     testHandler.stop();
    			     // The score screen gets a Bundle under the extra "db" with two entries.
    			     // "resultText" holds the full inputView text, including its trailing "_", and
    			     // "answerText" holds the activity's anserText.
    			     Intent intent = new Intent(context, ScoreActivity.class);
                     Bundle bundle = new Bundle();
                     bundle.putString("resultText", context.inputView.getText() + "");
                     Log.i("CW", "answerText:" + context.anserText);
                     bundle.putString("answerText", context.anserText);
                     intent.putExtra("db", bundle);
                     // Started for a result, so the reply comes back to MainActivity's
                     // onActivityResult with MainActivity.ACT_SHOWSCORE_REQ_CODE.
                     context.startActivityForResult(intent, MainActivity.ACT_SHOWSCORE_REQ_CODE);
    			 }
    		 }
        }
    }
	
	/**
	 * Defaults to "port". Only the XML constructor and setMode change it, so instances built from
	 * code keep "port" even when they show the landscape rows.
	 */
	public String mode="port";

	public String getMode() {
		return mode;
	}
	/**
	 * Only updates the field; the rows already built stay as they are.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	
}
