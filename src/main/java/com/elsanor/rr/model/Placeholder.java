package com.elsanor.rr.model;

/**
 * 占位类
 */
public class Placeholder {
}
