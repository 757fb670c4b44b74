/*
 * Forwards the floating menu's two stop-recording events to RecordController, passing the same
 * value 32 to each call.
 */
package om.capturerecorder.receditor.screen.recorder.main.recorder.floatingwindow;

import com.solnevik.screenvideo.screen.recorder.main.control.RecordController;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.menu.FloatingMenu;

public class SCListener implements FloatingMenu.FloatingWindowListener {
	@Override
	public void onRecordStop() {
		RecordController.stop(32);
	}

	@Override
	public void onRecordStopWithCallback() {
		// Uses the same 32 as onRecordStop, with null as the second argument.
		RecordController.stopWithCallback(32, null);
	}
}
