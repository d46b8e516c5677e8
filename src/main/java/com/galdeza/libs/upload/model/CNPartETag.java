package com.galdeza.libs.upload.model;

import com.ksyun.ks3.model.PartETag;

/**
 * Part number and ETag of one uploaded part.
 */
public class CNPartETag extends PartETag {
}
