package obnevo.schoolshed.widget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Code module that slides a row of panels in and out, one screen width at a time. Each change
 * raises Animation1_AnimationEnd in the calling activity when the incoming panel is in place.
 */
public class slidingpanels {
public anywheresoftware.b4a.keywords.Common __c = null;
public static class _slidingdata{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.PanelWrapper[] Panels;
public anywheresoftware.b4a.objects.AnimationWrapper[] LeftAnimations;
public anywheresoftware.b4a.objects.AnimationWrapper[] RightAnimations;
public int currentPanel;
public int targetPanel;
public void Initialize() {
IsInitialized = true;
Panels = new anywheresoftware.b4a.objects.PanelWrapper[0];
// Slot 0 moves the current panel out, slot 1 brings the new one in.
LeftAnimations = new anywheresoftware.b4a.objects.AnimationWrapper[2];
RightAnimations = new anywheresoftware.b4a.objects.AnimationWrapper[2];
for (int i = 0; i < 2; i++) {
LeftAnimations[i] = new anywheresoftware.b4a.objects.AnimationWrapper();
RightAnimations[i] = new anywheresoftware.b4a.objects.AnimationWrapper();
}
currentPanel = 0;
targetPanel = 0;
}
}
public static String  _animationend(BA _ba,_slidingdata _sd) throws Exception{
int _i = 0;
// A translate animation leaves the view where it was, so the panel that slid out is hidden here.
{
final int step1 = 1;
final int limit1 = (int) (_sd.Panels.length-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
// Only currentPanel stays visible.
if (_i!=_sd.currentPanel) { 
_sd.Panels[_i].setVisible(Common.False);};
 }
};
return "";
}
/**
 * Forward slides the next panel in from the right, backward the previous one from the left. Nothing
 * happens past the first or the last panel.
 */
public static String  _changepanel(BA _ba,_slidingdata _sd,boolean _forward) throws Exception{
anywheresoftware.b4a.objects.AnimationWrapper[] _anims = null;
if (_forward) { 
// Forward does nothing on the last panel, and backward does nothing on panel 0.
if (_sd.currentPanel>=_sd.Panels.length-1) { 
if (true) return "";};
_anims = _sd.LeftAnimations;
 }else {
if (_sd.currentPanel<=0) { 
if (true) return "";};
_anims = _sd.RightAnimations;
 };
// A currentPanel of -1 means no panel is shown, so nothing slides out and the next panel slides
// in.
if (_sd.currentPanel>=0) { 
_anims[(int) (0)].Start((android.view.View)(_sd.Panels[_sd.currentPanel].getObject()));};
if (_forward) { 
_sd.currentPanel = (int) (_sd.currentPanel+1);
 }else {
_sd.currentPanel = (int) (_sd.currentPanel-1);
 };
// A translate animation moves only the drawing, so the view itself must already sit at 0 to end in
// place.
_sd.Panels[_sd.currentPanel].setLeft((int) (0));
_sd.Panels[_sd.currentPanel].setVisible(Common.True);
_anims[(int) (1)].Start((android.view.View)(_sd.Panels[_sd.currentPanel].getObject()));
return "";
}
/**
 * Panels must be filled and _slidingdata.Initialize called before this. Every panel ends up
 * hidden, so the caller shows the first one.
 */
public static String  _initialize(BA _ba,_slidingdata _sd,int _duration) throws Exception{
int _i = 0;
int _width = 0;
_width = Common.PerXToCurrent((float) (100),_ba);
// With a 720 px screen, the outgoing panel moves from 0 to -720 and the incoming one from 720 to
// 0. Only slot 1 has the "Animation1" event name, so only the incoming panel raises AnimationEnd.
_sd.LeftAnimations[(int) (0)].InitializeTranslate(_ba,"",(float) (0),(float) (0),(float) (-_width),(float) (0));
_sd.LeftAnimations[(int) (1)].InitializeTranslate(_ba,"Animation1",(float) (_width),(float) (0),(float) (0),(float) (0));
_sd.RightAnimations[(int) (0)].InitializeTranslate(_ba,"",(float) (0),(float) (0),(float) (_width),(float) (0));
_sd.RightAnimations[(int) (1)].InitializeTranslate(_ba,"Animation1",(float) (-_width),(float) (0),(float) (0),(float) (0));
{
final int step6 = 1;
final int limit6 = (int) (1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_sd.LeftAnimations[_i].setDuration((long) (_duration));
_sd.RightAnimations[_i].setDuration((long) (_duration));
 }
};
{
final int step11 = 1;
final int limit11 = (int) (_sd.Panels.length-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
_sd.Panels[_i].setVisible(Common.False);
 }
};
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
