package com.ralmetia.common.service;

/**
 * 业务层异常
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
