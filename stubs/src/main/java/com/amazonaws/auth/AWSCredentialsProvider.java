// Stand-in for the AWS SDK's AWSCredentialsProvider: what an AmazonS3Client is given to sign with.
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
