package app.input

/** The shared helper under the name the channel banner controller builds its ad listener by. */
typealias EmojiEditTextHelper = CompositeHelper
