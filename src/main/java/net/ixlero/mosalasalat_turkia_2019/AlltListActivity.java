package net.ixlero.mosalasalat_turkia_2019;

import net.pelveno.util.AppConfig;

/**
 * Shows all videos, the way LatestListActivity shows the latest ones.
 */
public class AlltListActivity extends LatestListActivity {

    @Override
    protected String getListTitle() {
        return getString(R.string.all_video);
    }

    @Override
    protected String getFeedUrl() {
        return AppConfig.allVideosUrl;
    }
}
