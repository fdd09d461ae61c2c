// Stand-in for Brigadier's Dynamic2CommandExceptionType: an error kind whose message takes two values.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.function.BiFunction;

public class Dynamic2CommandExceptionType {
    private final BiFunction<Object, Object, Message> function;

    public Dynamic2CommandExceptionType(BiFunction<Object, Object, Message> function) {
        this.function = function;
    }

    public CommandSyntaxException create(Object a, Object b) {
        return new CommandSyntaxException(function.apply(a, b));
    }

    /**
     * Takes the input and cursor directly, where Brigadier's version takes an
     * ImmutableStringReader and reads them from it.
     */
    public CommandSyntaxException createWithContext(String input, int cursor, Object a, Object b) {
        return new CommandSyntaxException(function.apply(a, b), input, cursor);
    }
}
