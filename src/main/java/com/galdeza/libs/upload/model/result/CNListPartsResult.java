/*
 * Subclass of the KS3 SDK ListPartsResult that mostly delegates to the superclass. On read, it
 * uses CNUtil to convert owner, initiator and part entries into this library's CNOwner and CNPart
 * types. The SDK object remains the only store: setters pass CN values straight to the superclass,
 * and getters convert on every call. Paging state (the part-number markers, max parts and the
 * truncated flag) is kept as strings and a boolean exactly as the SDK holds it.
 */
package com.galdeza.libs.upload.model.result;

import com.galdeza.libs.upload.model.CNOwner;
import com.galdeza.libs.upload.model.CNPart;
import com.galdeza.lib.upload.util.CNUtil;
import com.ksyun.ks3.model.Part;
import com.ksyun.ks3.model.result.ListPartsResult;

import java.util.ArrayList;
import java.util.List;

public class CNListPartsResult extends ListPartsResult{

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String getBucketname() {
        return super.getBucketname();
    }
    @Override
    public void setBucketname(String bucketname) {
        super.setBucketname(bucketname);
    }
    @Override
    public String getKey() {
        return super.getKey();
    }
    @Override
    public void setKey(String key) {
        super.setKey(key);
    }
    @Override
    public String getUploadId() {
        return super.getUploadId();
    }
    @Override
    public void setUploadId(String uploadId) {
        super.setUploadId(uploadId);
    }
    @Override
    public String getPartNumberMarker() {
        return super.getPartNumberMarker();
    }
    @Override
    public void setPartNumberMarker(String partNumberMarker) {
        super.setPartNumberMarker(partNumberMarker);
    }
    @Override
    public String getNextPartNumberMarker() {
        return super.getNextPartNumberMarker();
    }
    @Override
    public void setNextPartNumberMarker(String nextPartNumberMarker) {
        super.setNextPartNumberMarker(nextPartNumberMarker);
    }
    @Override
    public String getMaxParts() {
        return super.getMaxParts();
    }
    @Override
    public void setMaxParts(String maxParts) {
        super.setMaxParts(maxParts);
    }
    @Override
    public boolean isTruncated() {
        return super.isTruncated();
    }
    @Override
    public void setTruncated(boolean truncated) {
        super.setTruncated(truncated);
    }
    @Override
    public CNOwner getInitiator() {
        return CNUtil.toOwner(super.getInitiator());
    }
    /**
     * The CNOwner is stored through the superclass setter, and getInitiator converts it back when
     * read.
     */
    public void setInitiator(CNOwner initiator) {
        super.setInitiator(initiator);
    }
    @Override
    public CNOwner getOwner() {
        return CNUtil.toOwner(super.getOwner());
    }
    public void setOwner(CNOwner owner) {
        super.setOwner(owner);
    }
    /**
     * Builds a new list on each call by converting every stored SDK Part with CNUtil.toPart,
     * keeping the order; three stored parts yield three CNParts in the same positions. Editing the
     * returned list leaves the stored list unchanged. super.getParts() must not be null here.
     */
    public List<CNPart> getCNParts() {
        List<CNPart> parts = new ArrayList<CNPart>();
        List<Part> superParts = super.getParts();
        for(int i=0;i<superParts.size();i++){
            parts.add(CNUtil.toPart(superParts.get(i)));
        }

        return parts;
    }
    /**
     * Copies the entries into a fresh List<Part> because Java generics do not let a List<CNPart>
     * be assigned to a List<Part>. The caller's list itself is not retained, and a null argument
     * throws when its size is read.
     */
    public void setCNParts(List<CNPart> cnparts) {

        List<Part> parts = new ArrayList<Part>();
        for(int i=0;i<cnparts.size();i++){
            parts.add(cnparts.get(i));
        }
        super.setParts(parts);
    }
    @Override
    public String getEncodingType() {
        return super.getEncodingType();
    }
    @Override
    public void setEncodingType(String encodingType) {
        super.setEncodingType(encodingType);
    }
}
