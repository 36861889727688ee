/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: the access token a
 * successful licence check would give. The stand-in never grants one.
 */
package com.baidu.ocr.sdk.model;

/**
 * An access token for the OCR service.
 */
public class AccessToken {
}
