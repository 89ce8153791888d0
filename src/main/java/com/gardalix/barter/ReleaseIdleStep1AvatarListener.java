/*
 * Routes the image source choice when publishing an idle item: index 0 takes a photo through the
 * cropper, and any other index picks an existing photo.
 */
package com.gardalix.barter;

import com.gardalix.barter.crop.ImageCropper;

/**
 * 图片来源选择监听
 */
final class ReleaseIdleStep1AvatarListener implements ChoiceDialog.OnChoiceListener {
    private ReleaseIdleStep1Activity activity;
    
    ReleaseIdleStep1AvatarListener(ReleaseIdleStep1Activity activity) {
    	this.activity = activity;
    }
	
    @Override
    public void onChoose(int index) {
        if (index == 0) {
            ImageCropper.takePhoto(activity);
        } else {
            ImageCropper.pickPhoto(activity);
        }
    }
	
}
