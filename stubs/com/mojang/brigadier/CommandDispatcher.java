// Stand-in for Brigadier's CommandDispatcher: holds the command tree, merges registrations of the
// same root literal, parses a command line against the tree for a source and runs the command, and
// lists the completions of a partly typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final BuiltInExceptions ERR = CommandSyntaxException.BUILT_IN_EXCEPTIONS;

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the literal at the root, merging it into an existing one of the same name; returns the node in the tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName()) instanceof LiteralCommandNode<S> inTree ? inTree : node;
    }

    /** Parses the input for the source and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        if (input.isEmpty()) throw ERR.dispatcherUnknownCommand().createWithContext(input, 0);
        Match<S> match = parseFrom(root, input, 0, new LinkedHashMap<>(), source);
        if (match.error != null) throw match.error;
        CommandContext<S> context = new CommandContext<>(source, match.args, match.node.getCommand());
        return context.getCommand().run(context);
    }

    /**
     * The completions of the input's last word for the source (Brigadier takes the parse of the
     * input; the stand-in parses here), sorted ignoring case.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        return CompletableFuture.completedFuture(suggestFrom(root, input, 0, new LinkedHashMap<>(), source));
    }

    /**
     * Parses on below {@code node} from {@code start}, where its next word begins, as long as a
     * child reads its text up to a space (a literal matching the word first, then arguments in
     * order). Then the children of the node reached complete the text from there: a literal offers
     * its name when it starts with that text (ignoring case), an argument asks the provider given
     * with {@code suggests}, if any; a provider's syntax error offers nothing.
     */
    private Suggestions suggestFrom(CommandNode<S> node, String input, int start, Map<String, Object> args, S source) {
        int end = input.indexOf(' ', start);
        if (end >= 0) {
            String word = input.substring(start, end);
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word) && child.canUse(source)) {
                    return suggestFrom(child, input, end + 1, args, source);
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() != ' ') continue;
                    Map<String, Object> withValue = new LinkedHashMap<>(args);
                    withValue.put(argument.getName(), value);
                    return suggestFrom(child, input, reader.getCursor() + 1, withValue, source);
                } catch (CommandSyntaxException e) {
                    // this argument does not read the word: try the next one
                }
            }
        }
        CommandContext<S> context = new CommandContext<>(source, args, node.getCommand());
        Map<String, Suggestion> merged = new TreeMap<>(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            Suggestions suggestions = builder.build();
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                    suggestions = builder.suggest(literal.getLiteral()).build();
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    suggestions = argument.getCustomSuggestions().getSuggestions(context, builder).join();
                } catch (CommandSyntaxException e) {
                    // no suggestions from this argument
                }
            }
            for (Suggestion suggestion : suggestions.getList()) merged.put(suggestion.getText(), suggestion);
        }
        return new Suggestions(new ArrayList<>(merged.values()));
    }

    // Either the node reached with all input consumed and a command on it, or the error.
    private record Match<S>(CommandNode<S> node, Map<String, Object> args, CommandSyntaxException error) {
        static <S> Match<S> fail(CommandSyntaxException error) { return new Match<>(null, null, error); }
    }

    /**
     * Continues parsing below {@code node}, whose own text ends at {@code pos} (0 at the root). Words are
     * separated by one space. A literal child matching the next word exactly wins; otherwise argument
     * children are tried in order and the first whose whole branch parses is taken.
     */
    private Match<S> parseFrom(CommandNode<S> node, String input, int pos, Map<String, Object> args, S source) {
        if (pos >= input.length()) {
            return node.getCommand() != null ? new Match<>(node, args, null)
                    : Match.fail(ERR.dispatcherIncompleteCommand().createWithContext(input, input.length()));
        }
        boolean atRoot = node == root;
        int start = atRoot ? pos : pos + 1; // skip the separating space
        int end = input.indexOf(' ', start);
        if (end < 0) end = input.length();
        String word = input.substring(start, end);

        if (!word.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word) && child.canUse(source)) {
                    return parseFrom(child, input, end, args, source);
                }
            }
            List<CommandSyntaxException> errors = new ArrayList<>();
            Match<S> firstFailure = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                Object value;
                try {
                    value = argument.getType().parse(reader);
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    errors.add(ERR.dispatcherExpectedArgumentSeparator().createWithContext(input, reader.getCursor()));
                    continue;
                }
                Map<String, Object> withValue = new LinkedHashMap<>(args);
                withValue.put(argument.getName(), value);
                Match<S> match = parseFrom(child, input, reader.getCursor(), withValue, source);
                if (match.error == null) return match;
                if (firstFailure == null) firstFailure = match;
            }
            // A parsed argument whose branch failed says more than the siblings that did not parse.
            if (firstFailure != null) return firstFailure;
            if (errors.size() == 1) return Match.fail(errors.get(0));
        }
        return Match.fail(atRoot ? ERR.dispatcherUnknownCommand().createWithContext(input, start)
                : ERR.dispatcherUnknownArgument().createWithContext(input, start));
    }
}
