/*
 * Holds a command together with the response it produced in two final fields, so both can be
 * passed or returned as one generically typed value.
 */
package com.brivitra.qrcodepay.mvc.service.common.response.holder;

public class CommandResponseHolder<TCommand, TResponse> {

    private final TCommand command;
    private final TResponse response;

    public CommandResponseHolder(TCommand command, TResponse response) {
        this.command = command;
        this.response = response;
    }

    public TCommand getCommand() {
        return command;
    }

    public TResponse getResponse() {
        return response;
    }
}
