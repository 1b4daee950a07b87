package com.rendator.webservice;

import com.rendator.network.RequestSender;

/**
 * The order screens' name for RequestSender: deleteOrder waits for the reply, for AsyncTasks.
 */
public class OrderWebService extends RequestSender {
}
