/*
 * Size-specific Panda widget provider for 4x2: sizeIndex 1 selects its entry in widgetIdKeys. The
 * skin loader and update worker are static, so every instance of this class shares them, while the
 * 4x1 class keeps its own pair.
 */
package com.ralrazo.Widget.PandaHome;

import com.ralrazo.UI.R;
import com.ralrazo.Widget.WidgetUpdateThread;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.Widget.skin.SkinLoader;
import com.nd.calendar.util.LuckyDayPresenterImpl;

import org.json.JSONObject;

/**
 * The 4x2 Panda widget: one skin and one worker for every placed 4x2 widget.
 */
public class WidgetPandaProvider_4x2 extends WidgetPandaBaseProvider {

	private static final SkinLoader skinLoader = new SkinLoader();
	/**
	 * Set by the base class through setWorker; static so later provider instances find the same
	 * running thread.
	 */
	private static WidgetUpdateThread worker;

	public WidgetPandaProvider_4x2() {
		sizeIndex = 1;
	}

	@Override
	protected SkinLoader getSkinLoader() {
		return skinLoader;
	}

	@Override
	protected int getDefaultBackground() {
		return R.drawable.widget_panda_bg;
	}

	@Override
	protected void setWorker(WidgetUpdateThread worker) {
		WidgetPandaProvider_4x2.worker = worker;
	}

	@Override
	protected WidgetUpdateThread getWorker() {
		return worker;
	}

	/**
	 * The first stored id, or -1 when none is stored.
	 */
	@Override
	protected int getAppWidgetId() {
		JSONObject ids = LuckyDayPresenterImpl.parseJson(WidgetUpdater.getPreferences(context, "widgeFileName")
				.getString(widgetIdKeys[sizeIndex], ""));
		// Stored ids are the keys of a JSON object; a stored {"17":…} gives 17. A null parse
		// result or an empty object gives -1, and with several keys the iterator's first is used.
		return ids == null || ids.length() == 0 ? -1 : Integer.parseInt(ids.keys().next());
	}
}
