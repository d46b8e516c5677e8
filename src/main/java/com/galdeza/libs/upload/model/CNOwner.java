package com.galdeza.libs.upload.model;

import com.ksyun.ks3.model.Owner;

/**
 * Owner or initiator of a multipart upload.
 */
public class CNOwner extends Owner {
}
