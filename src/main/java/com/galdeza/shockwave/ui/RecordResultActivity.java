/*
 * Hosts the upload-result screen under the title "上传视频". The "path" string and the "data" extra
 * cast to UploadVideo are passed to RecordResultFragment in R.id.container.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.UploadVideo;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.RecordResultFragment;

public class RecordResultActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("上传视频");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, RecordResultFragment.newInstance(getExtraString("path"), (UploadVideo) getExtraSerializable("data")))
                .commit();
    }
}
