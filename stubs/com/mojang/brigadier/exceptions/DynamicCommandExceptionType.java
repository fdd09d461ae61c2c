// Stand-in for Brigadier's DynamicCommandExceptionType: an error kind whose message takes one value.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.function.Function;

public class DynamicCommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(Function<Object, Message> function) {
        this.function = function;
    }

    public CommandSyntaxException createWithContext(String input, int cursor, Object arg) {
        return new CommandSyntaxException(function.apply(arg), input, cursor);
    }
}
