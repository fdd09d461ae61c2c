// Stand-in for Brigadier's built-in exception kinds: the reader, number bound and dispatcher errors.
package com.mojang.brigadier.exceptions;

/**
 * Holds only some of Brigadier's kinds: the float and double bound errors, the incorrect-literal
 * and expected-symbol errors, the float reader errors and the dispatcher parse-exception kind are
 * absent in this stub, unlike Brigadier, which defines them all.
 */
public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(() -> text);
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(a -> () -> String.format(format, a));
    }

    private static Dynamic2CommandExceptionType dynamic2(String format) {
        // Arguments are (found, bound); the format places them.
        return new Dynamic2CommandExceptionType((found, bound) -> () -> String.format(format, bound, found));
    }

    private final Dynamic2CommandExceptionType integerTooLow = dynamic2("Integer must not be less than %s, found %s");
    private final Dynamic2CommandExceptionType integerTooHigh = dynamic2("Integer must not be more than %s, found %s");
    private final Dynamic2CommandExceptionType longTooLow = dynamic2("Long must not be less than %s, found %s");
    private final Dynamic2CommandExceptionType longTooHigh = dynamic2("Long must not be more than %s, found %s");
    private final SimpleCommandExceptionType readerExpectedStartOfQuote = simple("Expected quote to start a string");
    private final SimpleCommandExceptionType readerExpectedEndOfQuote = simple("Unclosed quoted string");
    private final DynamicCommandExceptionType readerInvalidEscape = dynamic("Invalid escape sequence '%s' in quoted string");
    private final DynamicCommandExceptionType readerInvalidBool = dynamic("Invalid bool, expected true or false but found '%s'");
    private final SimpleCommandExceptionType readerExpectedBool = simple("Expected bool");
    private final DynamicCommandExceptionType readerInvalidInt = dynamic("Invalid integer '%s'");
    private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType readerInvalidLong = dynamic("Invalid long '%s'");
    private final SimpleCommandExceptionType readerExpectedLong = simple("Expected long");
    private final DynamicCommandExceptionType readerInvalidDouble = dynamic("Invalid double '%s'");
    private final SimpleCommandExceptionType readerExpectedDouble = simple("Expected double");
    private final SimpleCommandExceptionType dispatcherUnknownCommand = simple("Unknown command");
    private final SimpleCommandExceptionType dispatcherUnknownArgument = simple("Incorrect argument for command");
    private final SimpleCommandExceptionType dispatcherIncompleteCommand = simple("Unknown or incomplete command, see below for error");
    private final SimpleCommandExceptionType dispatcherExpectedArgumentSeparator =
            simple("Expected whitespace to end one argument, but found trailing data");

    // The two-value kinds take (found, bound).
    public Dynamic2CommandExceptionType integerTooLow() { return integerTooLow; }
    public Dynamic2CommandExceptionType integerTooHigh() { return integerTooHigh; }
    public Dynamic2CommandExceptionType longTooLow() { return longTooLow; }
    public Dynamic2CommandExceptionType longTooHigh() { return longTooHigh; }
    public SimpleCommandExceptionType readerExpectedStartOfQuote() { return readerExpectedStartOfQuote; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return readerExpectedEndOfQuote; }
    public DynamicCommandExceptionType readerInvalidEscape() { return readerInvalidEscape; }
    public DynamicCommandExceptionType readerInvalidBool() { return readerInvalidBool; }
    public SimpleCommandExceptionType readerExpectedBool() { return readerExpectedBool; }
    public DynamicCommandExceptionType readerInvalidInt() { return readerInvalidInt; }
    public SimpleCommandExceptionType readerExpectedInt() { return readerExpectedInt; }
    public DynamicCommandExceptionType readerInvalidLong() { return readerInvalidLong; }
    public SimpleCommandExceptionType readerExpectedLong() { return readerExpectedLong; }
    public DynamicCommandExceptionType readerInvalidDouble() { return readerInvalidDouble; }
    public SimpleCommandExceptionType readerExpectedDouble() { return readerExpectedDouble; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return dispatcherUnknownCommand; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return dispatcherUnknownArgument; }
    public SimpleCommandExceptionType dispatcherIncompleteCommand() { return dispatcherIncompleteCommand; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return dispatcherExpectedArgumentSeparator; }
}
