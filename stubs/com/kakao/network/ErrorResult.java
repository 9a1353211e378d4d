// Stand-in for the Kakao SDK v1 ErrorResult: why a request to the sign-in service failed.
package com.kakao.network;

public class ErrorResult {

	private final String errorMessage;

	public ErrorResult(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "ErrorResult{errorMessage='" + errorMessage + "'}";
	}
}
