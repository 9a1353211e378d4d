/*
 * Serializable record for one home-training entry, with every value, counts included, kept as the
 * text received. The single constructor routes all fourteen arguments through the setters.
 * TrainingDataQueryResponse fills the main-category fields and passes empty strings for both
 * sub-category fields. toString joins every field into one line for logging.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

public class TrainingData implements Serializable {

	private static final long serialVersionUID = -6974848742083063297L;
	
	private String trainingIdx;		// ht_idx
	private String mainCateIdx;		// menu_idx
	private String mainCateTitle;	// menu_title
	private String subCateIdx;		// menu_idx
	private String subCateTitle;	// menu_title
	private String title;
	private String viewTime;
	private String sportingGoods;
	private String exercisePlain;
	/**
	 * Kept as the raw text, such as "6", so callers must parse it before doing arithmetic.
	 */
	private String exerciseTime;
	private String exerciseIntensity;
	private String exerciseLinkUrl;
    /**
     * A count held as a string; for example "0" stays text and is never parsed here.
     */
    private String replyCount;
    private String zzimCount;

    /**
     * Takes its arguments in the declared field order, with no validation, so nulls and empty
     * strings are stored unchanged. Swapping two adjacent string arguments compiles silently
     * because all fourteen share one type.
     */
    public TrainingData(String trainingIdx, String mainCateIdx, String mainCateTitle, String subCateIdx, 
    		String subCateTitle, String title, String viewTime, String sportingGoods, String exercisePlain, 
    		String exerciseTime, String exerciseIntensity, String exerciseLinkUrl, String replyCount, String zzimCount) {

    	setTrainingIdx(trainingIdx);
    	setMainCateIdx(mainCateIdx);
    	setMainCateTitle(mainCateTitle);
    	setSubCateIdx(subCateIdx);
    	setSubCateTitle(subCateTitle);
    	setTitle(title);
    	setViewTime(viewTime);
    	setSportingGoods(sportingGoods);
    	setExercisePlain(exercisePlain);
    	setExerciseTime(exerciseTime);
    	setExerciseIntensity(exerciseIntensity);
    	setExerciseLinkUrl(exerciseLinkUrl);
    	setReplyCount(replyCount);
    	setZzimCount(zzimCount);
    }

    /**
     * Fields that are null appear as the text "null" rather than causing an exception.
     */
    public String toString() {
    	String typeStr = "trainingIdx = "+trainingIdx+", mainCateIdx = "+mainCateIdx+", mainCateTitle = "+mainCateTitle; 
    	typeStr += ", subCateIdx = "+subCateIdx+", subCateTitle = "+subCateTitle+", title = "+title+", viewTime = "+viewTime; 
    	typeStr += ", sportingGoods = "+sportingGoods+", exercisePlain = "+exercisePlain+", exerciseTime = "+exerciseTime; 
    	typeStr += ", exerciseIntensity = "+exerciseIntensity+", exerciseLinkUrl = "+exerciseLinkUrl;
    	typeStr += ", replyCount = "+replyCount+", zzimCount = "+zzimCount; 
      
      return "" + typeStr;
    }

	public void setTrainingIdx(String trainingIdx) {
		this.trainingIdx = trainingIdx;
	}

	public String getTrainingIdx() {
		return trainingIdx;
	}

	public void setMainCateIdx(String mainCateIdx) {
		this.mainCateIdx = mainCateIdx;
	}

	public String getMainCateIdx() {
		return mainCateIdx;
	}

	public void setMainCateTitle(String mainCateTitle) {
		this.mainCateTitle = mainCateTitle;
	}

	public String getMainCateTitle() {
		return mainCateTitle;
	}

	public void setSubCateIdx(String subCateIdx) {
		this.subCateIdx = subCateIdx;
	}

	public String getSubCateIdx() {
		return subCateIdx;
	}

	public void setSubCateTitle(String subCateTitle) {
		this.subCateTitle = subCateTitle;
	}

	public String getSubCateTitle() {
		return subCateTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setSportingGoods(String sportingGoods) {
		this.sportingGoods = sportingGoods;
	}

	public String getSportingGoods() {
		return sportingGoods;
	}

	public void setExerciseIntensity(String exerciseIntensity) {
		this.exerciseIntensity = exerciseIntensity;
	}

	public String getExerciseIntensity() {
		return exerciseIntensity;
	}

	public void setExerciseLinkUrl(String exerciseLinkUrl) {
		this.exerciseLinkUrl = exerciseLinkUrl;
	}

	public String getExerciseLinkUrl() {
		return exerciseLinkUrl;
	}

	public void setExerciseTime(String exerciseTime) {
		this.exerciseTime = exerciseTime;
	}

	public String getExerciseTime() {
		return exerciseTime;
	}

	public void setExercisePlain(String exercisePlain) {
		this.exercisePlain = exercisePlain;
	}

	public String getExercisePlain() {
		return exercisePlain;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getZzimCount() {
		return zzimCount;
	}

	public void setZzimCount(String zzimCount) {
		this.zzimCount = zzimCount;
	}

}
