package com.ralmetia.common.service;

/**
 * 业务层异常
 */
public class ServiceException extends Exception {
}
