// Stand-in for the dialogs library's InputDialog, as far as the app uses it: its FileDialog.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class InputDialog {
	/** Lists the files of FilePath whose names end with FileFilter, and lets the user pick one. */
	public static class FileDialog {
		private String filePath = "", fileFilter = "", chosenName = "";
		private boolean fastScroll;

		public void setFastScroll(boolean fastScroll) {
			this.fastScroll = fastScroll;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFileFilter(String fileFilter) {
			this.fileFilter = fileFilter;
		}

		public String getChosenName() {
			return chosenName;
		}

		/**
		 * Modal: returns only when a button closed the dialog (DialogInterface.BUTTON_POSITIVE for
		 * positive, DialogResponse.CANCEL for cancel) or it was cancelled. An empty text leaves
		 * that button out.
		 */
		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) throws Exception {
			final ArrayList<String> names = new ArrayList<String>();
			String[] all = new java.io.File(filePath).list();
			for (String name : all == null ? new String[0] : all)
				if (name.toLowerCase(BA.cul).endsWith(fileFilter.toLowerCase(BA.cul)))
					names.add(name);
			Collections.sort(names);
			chosenName = "";
			final int[] result = {0};
			DialogInterface.OnClickListener done = (d, which) -> result[0] = which;
			AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title)
					.setSingleChoiceItems(names.toArray(new String[0]), -1, (d, which) -> chosenName = names.get(which))
					.setOnCancelListener(d -> result[0] = DialogResponse.CANCEL);
			if (icon != null)
				b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
			if (positive.length() > 0)
				b.setPositiveButton(positive, done);
			if (cancel.length() > 0)
				b.setNeutralButton(cancel, done);
			if (negative.length() > 0)
				b.setNegativeButton(negative, done);
			AlertDialog dialog = b.show();
			dialog.getListView().setFastScrollEnabled(fastScroll);
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			MessageQueue queue = Looper.myQueue();
			while (result[0] == 0) {
				Message m = (Message) next.invoke(queue);
				m.getTarget().dispatchMessage(m);
			}
			if (result[0] == DialogResponse.CANCEL)
				chosenName = "";
			return result[0];
		}
	}
}
