/* Stand-in for Getui push (com.igexin.sdk.message.GTCmdMessage): the result of a command to the push
   service. This stand-in runs no commands, so none is made. */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
