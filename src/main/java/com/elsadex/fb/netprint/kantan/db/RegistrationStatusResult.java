/*
 * Holds one print registration record, both as a response object (it implements ResponseData) and
 * as a row of the REGISTRATION_STATUS_RESULT table. RegistrationStatusResultDao fills it through
 * the 24-argument constructor or the setters and reads it back through the getters, in a fixed
 * column order. The screen-only flags and the display end date are not among those columns and
 * live only in memory.
 */
package com.elsadex.fb.netprint.kantan.db;

import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData;

import java.io.Serializable;

/**
 * データベースへ登録したデータの情報を管理クラスです。<br>
 * <br>
 * エンティティクラス
 *
 */
public class RegistrationStatusResult implements ResponseData, Serializable {
    /**
     * Java serialization compares this value when reading a stored instance back; changing it
     * makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
	
	/**
	 * ID
	 */
	Long _id;
	
	/**
	 * Separate from the numeric database key _id; this text value is stored in column ID, and the
	 * constructor fills it from strID, not from its first parameter.
	 */
	public String id;

	/**
	 * レスポンスコード
	 */
    public int resultCode;
	
	/**
	 * 印刷予約番号
	 */
	public String printID;
	
	/**
	 * 原稿名
	 */
	public String fileName;
	
	/**
	 * 印刷状況確認URL
	 */
	public String inquiryURL;
	
	/**
	 * ページ数
	 */
	public int page;

	/**
	 * 合計ファイルサイズ
	 */
	public int fileSize;
	
	/**
	 * 原稿のアップロード日時
	 */
	public String uploadTime;
	
	/**
	 * サーバ保存期限
	 */
	public String endDate;
	
	/**
	 * Kept as one text column; any list of paths must already be packed into this single string.
	 */
	public String filePaths;
	
	/**
	 * 印刷カラーモード
	 */
	public int colorMode;
	
	/**
	 * 印刷用紙サイズ
	 */
	public int paperSize;

	/**
	 * Stored as nullable text in column BOOL, not as a boolean.
	 */
	public String Bool;
	
	/**
	 * 余白印刷
	 */
	public int margin;
	
	/**
	 * Primitive price fields default to 0 and are always written, because their columns are NOT
	 * NULL.
	 */
	public int priceBW;
	
	public int priceColor;
	
	public int printFinishCount;
	
	/**
	 * Distinct from resultCode; both are stored, in columns CODE and RESULT_CODE.
	 */
	public int code;
	
	/**
	 * メッセージ本文
	 */
	public String message;
	
	/**
	 * メッセージ付属 URL
	 */
	public String messageUrl;
	
	/**
	 * サムネイル画像 URL
	 */
	public String pathUrls;
	
	/**
	 * 備考
	 */
	public String remarks;
	
	/**
	 * 登録結果取得APIを呼び出したかどうかのFlag。
	 */
	public Boolean isGetFileDetail;

    /**
     * 【画面項目】選択フラグ：
     * デフォルトではfalseで初期化します。
     */
    public boolean isSelected;

    /**
     * 【画面項目】選択フラグ：
     * デフォルトではfalseで初期化します。
     */
    public boolean isSelectedQRCode;

    /**
     * 【画面項目】終了日時
     */
    public String showEndDate;

	/**
	 * Parameter order matches the DAO's column order 0 to 23, which readEntity relies on; the
	 * first parameter id goes to _id and strID goes to the text id. The screen fields isSelected,
	 * isSelectedQRCode and showEndDate are not set and keep false or null.
	 */
	public RegistrationStatusResult(Long id, String strID, int resultCode, String printID, String fileName,
                                    String inquiryURL, int page, int fileSize, String uploadTime, String endDate, String filePaths,
                                    int colorMode, int paperSize, String Bool, int margin, int priceBW, int priceColor,
                                    int printFinishCount, int code, String message, String messageUrl, String pathUrls,
                                    String remarks, Boolean isGetFileDetail) {
        this._id = id;
        this.id = strID;
        this.resultCode = resultCode;
	    this.printID = printID;
	    this.fileName = fileName;
	    this.inquiryURL = inquiryURL;
	    this.page = page;
	    this.fileSize = fileSize;
		this.uploadTime = uploadTime;
		this.endDate = endDate;
		this.filePaths = filePaths;
		this.colorMode = colorMode;
		this.paperSize = paperSize;
		this.Bool = Bool;
		this.margin = margin;
		this.priceBW = priceBW;
		this.priceColor = priceColor;
		this.printFinishCount = printFinishCount;
		this.code = code;
		this.message = message;
		this.messageUrl = messageUrl;
		this.pathUrls = pathUrls;
		this.remarks = remarks;
		this.isGetFileDetail = isGetFileDetail;
	}

	/**
	 * Leaves every field at its Java default: numbers 0, flags false, references null. With _id
	 * null the DAO's hasKey is false, so an insert gets a new row id.
	 */
	public RegistrationStatusResult() {

	}

    /**
     * Null until the entity is inserted or read from a row; the DAO's updateKeyAfterInsert writes
     * the new row id here.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPrintID() {
        return printID;
    }

    public void setPrintID(String printID) {
        this.printID = printID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getInquiryURL() {
        return inquiryURL;
    }

    public void setInquiryURL(String inquiryURL) {
        this.inquiryURL = inquiryURL;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    public String getBool() {
        return Bool;
    }

    public void setBool(String bool) {
        this.Bool = bool;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getPriceBW() {
        return priceBW;
    }

    public void setPriceBW(int priceBW) {
        this.priceBW = priceBW;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public int getPrintFinishCount() {
        return printFinishCount;
    }

    public void setPrintFinishCount(int printFinishCount) {
        this.printFinishCount = printFinishCount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getPathUrls() {
        return pathUrls;
    }

    public void setPathUrls(String pathUrls) {
        this.pathUrls = pathUrls;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * May return null, which the DAO stores as SQL NULL instead of 0 or 1.
     */
    public Boolean getIsGetFileDetail() {
        return isGetFileDetail;
    }

    public void setIsGetFileDetail(Boolean isGetFileDetail) {
        this.isGetFileDetail = isGetFileDetail;
    }
}
