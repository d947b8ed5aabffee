// Stand-in for the AWS SDK's AmazonS3Client: the credentials, region and progress-notification
// threshold the TransferUtility stand-in uploads with.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;

public class AmazonS3Client {
    private final AWSCredentialsProvider credentialsProvider;
    private Region region;
    private int notificationThreshold;

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setNotificationThreshold(int threshold) {
        this.notificationThreshold = threshold;
    }
}
