/*
 * Holds the status code, content type and body of one fetch. A failed fetch has status 0 and null
 * for the other two.
 */
package com.velsator.nextasy.util;

/**
 * The response of an HTTP request
 */
public class HttpResponse {

  private final int statusCode;
  private final String contentType;
  private final byte[] body;

  HttpResponse(int statusCode, String contentType, byte[] body) {
    this.statusCode = statusCode;
    this.contentType = contentType;
    this.body = body;
  }

  public byte[] getBody() {
    return body;
  }

  public String getContentType() {
    return contentType;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Only 2xx counts, so 304 and the failure status 0 give false.
   */
  public boolean isSuccessful() {
    return statusCode >= 200 && statusCode < 300;
  }
}
