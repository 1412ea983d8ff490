// Stand-in for Brigadier's LiteralArgumentBuilder: builds a root literal command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Builds a node with no children, unlike Brigadier's builder, which also attaches nodes added
     * through then.
     */
    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, requirement, command);
    }
}
