package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Promotion activity with its list of items. It has no explicit constructor, so Gson fills it
 * through the implicit no-arg constructor. All dates are kept as raw server strings and are never
 * parsed here.
 */
public final class PromotionInfo {

    /**
     * The activity window is given by activityStartDate and activityEndDate. Nothing here checks
     * that start precedes end.
     */
    @SerializedName("activityEndDate")
    public String activityEndDate;

    @SerializedName("activityStartDate")
    public String activityStartDate;

    @SerializedName("bodyImagePath")
    public String bodyImagePath;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("description")
    public String description;

    @SerializedName("footerImagePath")
    public String footerImagePath;

    @SerializedName("headerImagePath")
    public String headerImagePath;

    @SerializedName("id")
    public int id;

    /**
     * The field is named isActive and the setter is setActive. A missing key leaves it false.
     */
    @SerializedName("isActive")
    public boolean isActive;

    /**
     * The points-calculation window is stored apart from the activity window. No ordering or
     * overlap between the two is enforced here.
     */
    @SerializedName("pointsCalculateEndDate")
    public String pointsCalculateEndDate;

    @SerializedName("pointsCalculateStartDate")
    public String pointsCalculateStartDate;

    /**
     * Null when the key is absent or null, so callers must null-check before iterating.
     */
    @SerializedName("promotionItems")
    public List<PromotionProduct> promotionItems;

    @SerializedName("siteId")
    public int siteId;

    @SerializedName("title")
    public String title;


    /**
     * Return get activity end date value.
     *
     * @return Get activity end date
     */
    public String getActivityEndDate() {
        return this.activityEndDate;
    }


    /**
     * Return get activity start date value.
     *
     * @return Get activity start date
     */
    public String getActivityStartDate() {
        return this.activityStartDate;
    }


    /**
     * Return get body image path value.
     *
     * @return Get body image path
     */
    public String getBodyImagePath() {
        return this.bodyImagePath;
    }


    /**
     * Return get created date value.
     *
     * @return Get created date
     */
    public String getCreatedDate() {
        return this.createdDate;
    }


    /**
     * Return get description value.
     *
     * @return Get description
     */
    public String getDescription() {
        return this.description;
    }


    /**
     * Return get footer image path value.
     *
     * @return Get footer image path
     */
    public String getFooterImagePath() {
        return this.footerImagePath;
    }


    /**
     * Return get header image path value.
     *
     * @return Get header image path
     */
    public String getHeaderImagePath() {
        return this.headerImagePath;
    }


    /**
     * Return get id value.
     *
     * @return Get id
     */
    public int getId() {
        return this.id;
    }


    /**
     * Return get points calculate end date value.
     *
     * @return Get points calculate end date
     */
    public String getPointsCalculateEndDate() {
        return this.pointsCalculateEndDate;
    }


    /**
     * Return get points calculate start date value.
     *
     * @return Get points calculate start date
     */
    public String getPointsCalculateStartDate() {
        return this.pointsCalculateStartDate;
    }


    /**
     * Return get promotion items value.
     *
     * @return Get promotion items
     */
    public List<PromotionProduct> getPromotionItems() {
        // Returns the stored list itself, not a copy. Changes made through it show up in this
        // object.
        return this.promotionItems;
    }


    /**
     * Return get site id value.
     *
     * @return Get site id
     */
    public int getSiteId() {
        return this.siteId;
    }


    /**
     * Return get title value.
     *
     * @return Get title
     */
    public String getTitle() {
        return this.title;
    }


    /**
     * Returns true, if active.
     *
     * @return True, if active
     */
    public boolean isActive() {
        return this.isActive;
    }


    /**
     * Set active value.
     *
     * @param active Active
     */
    public void setActive(boolean active) {
        isActive = active;
    }


    /**
     * Set activity end date value.
     *
     * @param activityEndDate Activity end date
     */
    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }


    /**
     * Set activity start date value.
     *
     * @param activityStartDate Activity start date
     */
    public void setActivityStartDate(String activityStartDate) {
        this.activityStartDate = activityStartDate;
    }


    /**
     * Set body image path value.
     *
     * @param bodyImagePath Body image path
     */
    public void setBodyImagePath(String bodyImagePath) {
        this.bodyImagePath = bodyImagePath;
    }


    /**
     * Set created date value.
     *
     * @param createdDate Created date
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


    /**
     * Set description value.
     *
     * @param description Description
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Set footer image path value.
     *
     * @param footerImagePath Footer image path
     */
    public void setFooterImagePath(String footerImagePath) {
        this.footerImagePath = footerImagePath;
    }


    /**
     * Set header image path value.
     *
     * @param headerImagePath Header image path
     */
    public void setHeaderImagePath(String headerImagePath) {
        this.headerImagePath = headerImagePath;
    }


    /**
     * Set id value.
     *
     * @param id Id
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * Set points calculate end date value.
     *
     * @param pointsCalculateEndDate Points calculate end date
     */
    public void setPointsCalculateEndDate(String pointsCalculateEndDate) {
        this.pointsCalculateEndDate = pointsCalculateEndDate;
    }


    /**
     * Set points calculate start date value.
     *
     * @param pointsCalculateStartDate Points calculate start date
     */
    public void setPointsCalculateStartDate(String pointsCalculateStartDate) {
        this.pointsCalculateStartDate = pointsCalculateStartDate;
    }


    /**
     * Set promotion items value.
     *
     * @param promotionItems Promotion items
     */
    public void setPromotionItems(List<PromotionProduct> promotionItems) {
        // Stores the given reference without copying. Later changes to the caller's list affect
        // this object.
        this.promotionItems = promotionItems;
    }


    /**
     * Set site id value.
     *
     * @param siteId Site id
     */
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }


    /**
     * Set title value.
     *
     * @param title Title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Static nested class, so Gson can create items without an enclosing PromotionInfo instance.
     */
    public static final class PromotionProduct {

        @SerializedName("createdDate")
        public String createdDate;

        @SerializedName("description")
        public String description;

        @SerializedName("id")
        public int id;

        @SerializedName("imagePath")
        public String imagePath;

        /**
         * The JSON key is spelled isAcquisited, and this field, isAcquisited() and setAcquisited
         * follow that spelling. Changing the key breaks deserialization.
         */
        @SerializedName("isAcquisited")
        public boolean isAcquisited;

        @SerializedName("isActive")
        public boolean isActive;

        /**
         * pointsNeeded, remainingQuantity and totalQuantity are plain ints straight from the
         * server. Nothing here checks that remainingQuantity is between 0 and totalQuantity.
         */
        @SerializedName("pointsNeeded")
        public int pointsNeeded;

        @SerializedName("remainingQuantity")
        public int remainingQuantity;

        @SerializedName("title")
        public String title;

        @SerializedName("totalQuantity")
        public int totalQuantity;


        public PromotionProduct() {
        }


        /**
         * Return get created date value.
         *
         * @return Get created date
         */
        public String getCreatedDate() {
            return this.createdDate;
        }


        /**
         * Return get description value.
         *
         * @return Get description
         */
        public String getDescription() {
            return this.description;
        }


        /**
         * Return get id value.
         *
         * @return Get id
         */
        public int getId() {
            return this.id;
        }


        /**
         * Return get image path value.
         *
         * @return Get image path
         */
        public String getImagePath() {
            return this.imagePath;
        }


        /**
         * Returns true, if acquisited.
         *
         * @return True, if acquisited
         */
        public boolean isAcquisited() {
            return this.isAcquisited;
        }


        /**
         * Returns true, if active.
         *
         * @return True, if active
         */
        public boolean isActive() {
            return this.isActive;
        }


        /**
         * Return get points needed value.
         *
         * @return Get points needed
         */
        public int getPointsNeeded() {
            return this.pointsNeeded;
        }


        /**
         * Return get remaining quantity value.
         *
         * @return Get remaining quantity
         */
        public int getRemainingQuantity() {
            return this.remainingQuantity;
        }


        /**
         * Return get title value.
         *
         * @return Get title
         */
        public String getTitle() {
            return this.title;
        }


        /**
         * Return get total quantity value.
         *
         * @return Get total quantity
         */
        public int getTotalQuantity() {
            return this.totalQuantity;
        }


        /**
         * Set acquisited value.
         *
         * @param acquisited Acquisited
         */
        public void setAcquisited(boolean acquisited) {
            isAcquisited = acquisited;
        }


        /**
         * Set active value.
         *
         * @param active Active
         */
        public void setActive(boolean active) {
            isActive = active;
        }


        /**
         * Set created date value.
         *
         * @param createdDate Created date
         */
        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }


        /**
         * Set description value.
         *
         * @param description Description
         */
        public void setDescription(String description) {
            this.description = description;
        }


        /**
         * Set id value.
         *
         * @param id Id
         */
        public void setId(int id) {
            this.id = id;
        }


        /**
         * Set image path value.
         *
         * @param imagePath Image path
         */
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }


        /**
         * Set points needed value.
         *
         * @param pointsNeeded Points needed
         */
        public void setPointsNeeded(int pointsNeeded) {
            this.pointsNeeded = pointsNeeded;
        }


        /**
         * Set remaining quantity value.
         *
         * @param remainingQuantity Remaining quantity
         */
        public void setRemainingQuantity(int remainingQuantity) {
            this.remainingQuantity = remainingQuantity;
        }


        /**
         * Set title value.
         *
         * @param title Title
         */
        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * Set total quantity value.
         *
         * @param totalQuantity Total quantity
         */
        public void setTotalQuantity(int totalQuantity) {
            this.totalQuantity = totalQuantity;
        }
    }
}
