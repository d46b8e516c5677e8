/*
 * Converts KS3 SDK errors and multipart-upload results into this library's own CN model types.
 * Each static method builds a fresh CN object and copies fields one by one, and toListPartsResult
 * calls toOwner and toPart for its nested members. Nulls are handled differently per method: some
 * string fields are replaced by an empty string and others are copied as they are. A null input
 * object throws a NullPointerException in every method.
 */
package com.galdeza.lib.upload.util;

import com.galdeza.libs.upload.model.CNOwner;
import com.galdeza.libs.upload.model.CNPart;
import com.galdeza.libs.upload.model.CNPartETag;
import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.result.CNCompleteMultipartUploadResult;
import com.galdeza.libs.upload.model.result.CNInitiateMultipartUploadResult;
import com.galdeza.libs.upload.model.result.CNListPartsResult;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.Owner;
import com.ksyun.ks3.model.Part;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;
import com.ksyun.ks3.model.result.InitiateMultipartUploadResult;
import com.ksyun.ks3.model.result.ListPartsResult;

import java.util.ArrayList;
import java.util.List;

public class CNUtil {


    /**
     * Only the error code and message are taken from ks3Error, and a null message becomes an empty
     * string. The attached ServerError has all four of its fields set to empty strings.
     */
    public static UploadError ksyToCN(Ks3Error ks3Error) {

        ks3Error.getKs3ServerError();
        UploadError.ServerError serverError = new UploadError.ServerError();
        serverError.setServerErrorCode("");
        serverError.setServerErrorMessage("");
        serverError.setServerErrorRequsetId("");
        serverError.setServerErrorResource("");

        UploadError uploadError = new UploadError();
        uploadError.setErrorCode(ks3Error.getErrorCode());
        uploadError.setErrorMessage(ks3Error.getErrorMessage()==null?"":ks3Error.getErrorMessage());

        uploadError.setServerError(serverError);
        return uploadError;
    }


    /**
     * Bucket, key and upload id each become an empty string when null, so callers can read them
     * without null checks.
     */
    public static CNInitiateMultipartUploadResult toCNInitMulUploadResult(InitiateMultipartUploadResult result) {
        CNInitiateMultipartUploadResult cnResult = new CNInitiateMultipartUploadResult();
        cnResult.setBucket(result.getBucket()==null?"":result.getBucket());
        cnResult.setKey(result.getKey()==null?"":result.getKey());
        cnResult.setUploadId(result.getUploadId()==null?"":result.getUploadId());
        return cnResult;
    }

    /**
     * A null eTag becomes an empty string; the part number is copied unchanged.
     */
    public static CNPartETag toPartETag(PartETag partETag) {
        CNPartETag cnPartETag = new CNPartETag();
        cnPartETag.seteTag(partETag.geteTag()==null?"":partETag.geteTag());
        cnPartETag.setPartNumber(partETag.getPartNumber());
        return cnPartETag;
    }

    /**
     * Scalar fields are copied without null replacement. The initiator, the owner and the parts
     * list must be non-null, since toOwner dereferences its argument and the loop calls size() on
     * the list. An empty parts list yields an empty CNPart list, and parts keep their order: parts
     * 1, 2, 5 come out as 1, 2, 5.
     */
    public static CNListPartsResult toListPartsResult(ListPartsResult listPartResult) {
        List<CNPart> cnPartList = new ArrayList<>();
        CNListPartsResult cnListPartsResult = new CNListPartsResult();
        cnListPartsResult.setBucketname(listPartResult.getBucketname());
        cnListPartsResult.setKey(listPartResult.getKey());
        cnListPartsResult.setUploadId(listPartResult.getUploadId());
        cnListPartsResult.setPartNumberMarker(listPartResult.getPartNumberMarker());
        cnListPartsResult.setNextPartNumberMarker(listPartResult.getNextPartNumberMarker());
        cnListPartsResult.setMaxParts(listPartResult.getMaxParts());
        cnListPartsResult.setTruncated(listPartResult.isTruncated());
        cnListPartsResult.setEncodingType(listPartResult.getEncodingType());
        cnListPartsResult.setInitiator(toOwner(listPartResult.getInitiator()));
        cnListPartsResult.setOwner(toOwner(listPartResult.getOwner()));
        for (int i = 0; i < listPartResult.getParts().size(); i++) {
            cnPartList.add(toPart(listPartResult.getParts().get(i)));
        }
        cnListPartsResult.setCNParts(cnPartList);
        return cnListPartsResult;
    }

    /**
     * Copies the owner's display name and id.
     */
    public static CNOwner toOwner(Owner owner) {
        // Null values stay null, unlike the empty-string replacement in the converters above.
        CNOwner cnOwner = new CNOwner();
        cnOwner.setDisplayName(owner.getDisplayName());
        cnOwner.setId(owner.getId());
        return cnOwner;
    }

    /**
     * Copies the number, ETag, last-modified time and size as they are, with no null replacement.
     */
    public static CNPart toPart(Part part) {
        CNPart cnPart = new CNPart();
        cnPart.setPartNumber(part.getPartNumber());
        cnPart.setETag(part.getETag());
        cnPart.setLastModified(part.getLastModified());
        cnPart.setSize(part.getSize());
        return cnPart;
    }

    /**
     * Key, bucket, ETag and location are copied as they are, so any of them may be null in the
     * result.
     */
    public static CNCompleteMultipartUploadResult toCompleteMultipartUploadResult(CompleteMultipartUploadResult completeMulUploadResult) {
        CNCompleteMultipartUploadResult cnCompleteMulUploadResult = new CNCompleteMultipartUploadResult();
        cnCompleteMulUploadResult.setKey(completeMulUploadResult.getKey());
        cnCompleteMulUploadResult.setBucket(completeMulUploadResult.getBucket());
        cnCompleteMulUploadResult.seteTag(completeMulUploadResult.geteTag());
        cnCompleteMulUploadResult.setLocation(completeMulUploadResult.getLocation());
        return cnCompleteMulUploadResult;
    }
}
