package com.dalviria.iqqijni.thai.IQCloud;

/**
 * Stand-in for the cloud account service's shared names (the service is not rebuilt here).
 */
public class BaseIQCloud {
	public enum ProductName { ZHUYIN }

	public enum UserAction { LOGIN }
}
