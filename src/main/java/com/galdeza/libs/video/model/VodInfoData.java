package com.galdeza.libs.video.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * Payload of the on-demand video info answer.
 */
public class VodInfoData extends BaseData {
}
