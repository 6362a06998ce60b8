package com.valvolor.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IMMessage {
    private IMMessage() {}
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    public interface mMessageOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>string chatroomId = 1;</code>
         */
        String getChatroomId();
        /**
         * <code>string chatroomId = 1;</code>
         */
        ByteString
        getChatroomIdBytes();

        /**
         * <code>string cmd = 2;</code>
         */
        String getCmd();
        /**
         * <code>string cmd = 2;</code>
         */
        ByteString
        getCmdBytes();

        /**
         * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
         */
        boolean hasMessageBody();
        /**
         * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
         */
        mMessageBody getMessageBody();
        /**
         * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
         */
        mMessageBodyOrBuilder getMessageBodyOrBuilder();

        /**
         * <code>int64 requestTime = 4;</code>
         */
        long getRequestTime();

        /**
         * <code>int32 sourceId = 5;</code>
         */
        int getSourceId();
    }
    /**
     * Protobuf type {@code com.valvolor.protobuf.mMessage}
     */
    public  static final class mMessage extends
            GeneratedMessageV3 implements
            mMessageOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use mMessage.newBuilder() to construct.
        private mMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private mMessage() {
            chatroomId_ = "";
            cmd_ = "";
            requestTime_ = 0L;
            sourceId_ = 0;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private mMessage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            chatroomId_ = s;
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            cmd_ = s;
                            break;
                        }
                        case 26: {
                            mMessageBody.Builder subBuilder = null;
                            if (messageBody_ != null) {
                                subBuilder = messageBody_.toBuilder();
                            }
                            messageBody_ = input.readMessage(mMessageBody.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(messageBody_);
                                messageBody_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 32: {

                            requestTime_ = input.readInt64();
                            break;
                        }
                        case 40: {

                            sourceId_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return IMMessage.internal_static_com_valvolor_protobuf_mMessage_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return IMMessage.internal_static_com_valvolor_protobuf_mMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            mMessage.class, Builder.class);
        }

        public static final int CHATROOMID_FIELD_NUMBER = 1;
        private volatile Object chatroomId_;
        /**
         * <code>string chatroomId = 1;</code>
         */
        @Override
        public String getChatroomId() {
            Object ref = chatroomId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                chatroomId_ = s;
                return s;
            }
        }
        /**
         * <code>string chatroomId = 1;</code>
         */
        @Override
        public ByteString
        getChatroomIdBytes() {
            Object ref = chatroomId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                chatroomId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CMD_FIELD_NUMBER = 2;
        private volatile Object cmd_;
        /**
         * <code>string cmd = 2;</code>
         */
        @Override
        public String getCmd() {
            Object ref = cmd_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                cmd_ = s;
                return s;
            }
        }
        /**
         * <code>string cmd = 2;</code>
         */
        @Override
        public ByteString
        getCmdBytes() {
            Object ref = cmd_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                cmd_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MESSAGEBODY_FIELD_NUMBER = 3;
        private mMessageBody messageBody_;
        /**
         * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
         */
        @Override
        public boolean hasMessageBody() {
            return messageBody_ != null;
        }
        /**
         * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
         */
        @Override
        public mMessageBody getMessageBody() {
            return messageBody_ == null ? mMessageBody.getDefaultInstance() : messageBody_;
        }
        /**
         * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
         */
        @Override
        public mMessageBodyOrBuilder getMessageBodyOrBuilder() {
            return getMessageBody();
        }

        public static final int REQUESTTIME_FIELD_NUMBER = 4;
        private long requestTime_;
        /**
         * <code>int64 requestTime = 4;</code>
         */
        @Override
        public long getRequestTime() {
            return requestTime_;
        }

        public static final int SOURCEID_FIELD_NUMBER = 5;
        private int sourceId_;
        /**
         * <code>int32 sourceId = 5;</code>
         */
        @Override
        public int getSourceId() {
            return sourceId_;
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getChatroomIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, chatroomId_);
            }
            if (!getCmdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, cmd_);
            }
            if (messageBody_ != null) {
                output.writeMessage(3, getMessageBody());
            }
            if (requestTime_ != 0L) {
                output.writeInt64(4, requestTime_);
            }
            if (sourceId_ != 0) {
                output.writeInt32(5, sourceId_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getChatroomIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, chatroomId_);
            }
            if (!getCmdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, cmd_);
            }
            if (messageBody_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getMessageBody());
            }
            if (requestTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(4, requestTime_);
            }
            if (sourceId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, sourceId_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof mMessage)) {
                return super.equals(obj);
            }
            mMessage other = (mMessage) obj;

            boolean result = true;
            result = result && getChatroomId()
                    .equals(other.getChatroomId());
            result = result && getCmd()
                    .equals(other.getCmd());
            result = result && (hasMessageBody() == other.hasMessageBody());
            if (hasMessageBody()) {
                result = result && getMessageBody()
                        .equals(other.getMessageBody());
            }
            result = result && (getRequestTime()
                    == other.getRequestTime());
            result = result && (getSourceId()
                    == other.getSourceId());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CHATROOMID_FIELD_NUMBER;
            hash = (53 * hash) + getChatroomId().hashCode();
            hash = (37 * hash) + CMD_FIELD_NUMBER;
            hash = (53 * hash) + getCmd().hashCode();
            if (hasMessageBody()) {
                hash = (37 * hash) + MESSAGEBODY_FIELD_NUMBER;
                hash = (53 * hash) + getMessageBody().hashCode();
            }
            hash = (37 * hash) + REQUESTTIME_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getRequestTime());
            hash = (37 * hash) + SOURCEID_FIELD_NUMBER;
            hash = (53 * hash) + getSourceId();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static mMessage parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mMessage parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mMessage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static mMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static mMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static mMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(mMessage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.valvolor.protobuf.mMessage}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                mMessageOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return IMMessage.internal_static_com_valvolor_protobuf_mMessage_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return IMMessage.internal_static_com_valvolor_protobuf_mMessage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                mMessage.class, Builder.class);
            }

            // Construct using IMMessage.mMessage.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                super.clear();
                chatroomId_ = "";

                cmd_ = "";

                if (messageBodyBuilder_ == null) {
                    messageBody_ = null;
                } else {
                    messageBody_ = null;
                    messageBodyBuilder_ = null;
                }
                requestTime_ = 0L;

                sourceId_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return IMMessage.internal_static_com_valvolor_protobuf_mMessage_descriptor;
            }

            @Override
            public mMessage getDefaultInstanceForType() {
                return mMessage.getDefaultInstance();
            }

            @Override
            public mMessage build() {
                mMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public mMessage buildPartial() {
                mMessage result = new mMessage(this);
                result.chatroomId_ = chatroomId_;
                result.cmd_ = cmd_;
                if (messageBodyBuilder_ == null) {
                    result.messageBody_ = messageBody_;
                } else {
                    result.messageBody_ = messageBodyBuilder_.build();
                }
                result.requestTime_ = requestTime_;
                result.sourceId_ = sourceId_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof mMessage) {
                    return mergeFrom((mMessage)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(mMessage other) {
                if (other == mMessage.getDefaultInstance()) return this;
                if (!other.getChatroomId().isEmpty()) {
                    chatroomId_ = other.chatroomId_;
                    onChanged();
                }
                if (!other.getCmd().isEmpty()) {
                    cmd_ = other.cmd_;
                    onChanged();
                }
                if (other.hasMessageBody()) {
                    mergeMessageBody(other.getMessageBody());
                }
                if (other.getRequestTime() != 0L) {
                    setRequestTime(other.getRequestTime());
                }
                if (other.getSourceId() != 0) {
                    setSourceId(other.getSourceId());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                mMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (mMessage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private Object chatroomId_ = "";
            /**
             * <code>string chatroomId = 1;</code>
             */
            public String getChatroomId() {
                Object ref = chatroomId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    chatroomId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string chatroomId = 1;</code>
             */
            public ByteString
            getChatroomIdBytes() {
                Object ref = chatroomId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    chatroomId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string chatroomId = 1;</code>
             */
            public Builder setChatroomId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                chatroomId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string chatroomId = 1;</code>
             */
            public Builder clearChatroomId() {

                chatroomId_ = getDefaultInstance().getChatroomId();
                onChanged();
                return this;
            }
            /**
             * <code>string chatroomId = 1;</code>
             */
            public Builder setChatroomIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                chatroomId_ = value;
                onChanged();
                return this;
            }

            private Object cmd_ = "";
            /**
             * <code>string cmd = 2;</code>
             */
            public String getCmd() {
                Object ref = cmd_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    cmd_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string cmd = 2;</code>
             */
            public ByteString
            getCmdBytes() {
                Object ref = cmd_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    cmd_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string cmd = 2;</code>
             */
            public Builder setCmd(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                cmd_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string cmd = 2;</code>
             */
            public Builder clearCmd() {

                cmd_ = getDefaultInstance().getCmd();
                onChanged();
                return this;
            }
            /**
             * <code>string cmd = 2;</code>
             */
            public Builder setCmdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                cmd_ = value;
                onChanged();
                return this;
            }

            private mMessageBody messageBody_ = null;
            private SingleFieldBuilderV3<
                    mMessageBody, mMessageBody.Builder, mMessageBodyOrBuilder> messageBodyBuilder_;
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public boolean hasMessageBody() {
                return messageBodyBuilder_ != null || messageBody_ != null;
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public mMessageBody getMessageBody() {
                if (messageBodyBuilder_ == null) {
                    return messageBody_ == null ? mMessageBody.getDefaultInstance() : messageBody_;
                } else {
                    return messageBodyBuilder_.getMessage();
                }
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public Builder setMessageBody(mMessageBody value) {
                if (messageBodyBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    messageBody_ = value;
                    onChanged();
                } else {
                    messageBodyBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public Builder setMessageBody(
                    mMessageBody.Builder builderForValue) {
                if (messageBodyBuilder_ == null) {
                    messageBody_ = builderForValue.build();
                    onChanged();
                } else {
                    messageBodyBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public Builder mergeMessageBody(mMessageBody value) {
                if (messageBodyBuilder_ == null) {
                    if (messageBody_ != null) {
                        messageBody_ =
                                mMessageBody.newBuilder(messageBody_).mergeFrom(value).buildPartial();
                    } else {
                        messageBody_ = value;
                    }
                    onChanged();
                } else {
                    messageBodyBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public Builder clearMessageBody() {
                if (messageBodyBuilder_ == null) {
                    messageBody_ = null;
                    onChanged();
                } else {
                    messageBody_ = null;
                    messageBodyBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public mMessageBody.Builder getMessageBodyBuilder() {

                onChanged();
                return getMessageBodyFieldBuilder().getBuilder();
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            public mMessageBodyOrBuilder getMessageBodyOrBuilder() {
                if (messageBodyBuilder_ != null) {
                    return messageBodyBuilder_.getMessageOrBuilder();
                } else {
                    return messageBody_ == null ?
                            mMessageBody.getDefaultInstance() : messageBody_;
                }
            }
            /**
             * <code>.com.valvolor.protobuf.mMessageBody messageBody = 3;</code>
             */
            private SingleFieldBuilderV3<
                    mMessageBody, mMessageBody.Builder, mMessageBodyOrBuilder>
            getMessageBodyFieldBuilder() {
                if (messageBodyBuilder_ == null) {
                    messageBodyBuilder_ = new SingleFieldBuilderV3<
                            mMessageBody, mMessageBody.Builder, mMessageBodyOrBuilder>(
                            getMessageBody(),
                            getParentForChildren(),
                            isClean());
                    messageBody_ = null;
                }
                return messageBodyBuilder_;
            }

            private long requestTime_ ;
            /**
             * <code>int64 requestTime = 4;</code>
             */
            @Override
            public long getRequestTime() {
                return requestTime_;
            }
            /**
             * <code>int64 requestTime = 4;</code>
             */
            public Builder setRequestTime(long value) {

                requestTime_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 requestTime = 4;</code>
             */
            public Builder clearRequestTime() {

                requestTime_ = 0L;
                onChanged();
                return this;
            }

            private int sourceId_ ;
            /**
             * <code>int32 sourceId = 5;</code>
             */
            @Override
            public int getSourceId() {
                return sourceId_;
            }
            /**
             * <code>int32 sourceId = 5;</code>
             */
            public Builder setSourceId(int value) {

                sourceId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 sourceId = 5;</code>
             */
            public Builder clearSourceId() {

                sourceId_ = 0;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        private static final mMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new mMessage();
        }

        public static mMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<mMessage>
                PARSER = new AbstractParser<mMessage>() {
            @Override
            public mMessage parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new mMessage(input, extensionRegistry);
            }
        };

        public static Parser<mMessage> parser() {
            return PARSER;
        }

        @Override
        public Parser<mMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public mMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    public interface mMessageBodyOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>string classRoomId = 1;</code>
         */
        String getClassRoomId();
        /**
         * <code>string classRoomId = 1;</code>
         */
        ByteString
        getClassRoomIdBytes();

        /**
         * <code>int32 fileId = 2;</code>
         */
        int getFileId();

        /**
         * <code>string fileName = 3;</code>
         */
        String getFileName();
        /**
         * <code>string fileName = 3;</code>
         */
        ByteString
        getFileNameBytes();

        /**
         * <code>string fileUrl = 4;</code>
         */
        String getFileUrl();
        /**
         * <code>string fileUrl = 4;</code>
         */
        ByteString
        getFileUrlBytes();

        /**
         * <code>int32 fontSize = 5;</code>
         */
        int getFontSize();

        /**
         * <code>int32 height = 6;</code>
         */
        int getHeight();

        /**
         * <code>int32 width = 7;</code>
         */
        int getWidth();

        /**
         * <code>int32 index = 8;</code>
         */
        int getIndex();

        /**
         * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
         */
        boolean hasCmdSet();
        /**
         * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
         */
        mCmdSet getCmdSet();
        /**
         * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
         */
        mCmdSetOrBuilder getCmdSetOrBuilder();
    }
    /**
     * Protobuf type {@code com.valvolor.protobuf.mMessageBody}
     */
    public  static final class mMessageBody extends
            GeneratedMessageV3 implements
            mMessageBodyOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use mMessageBody.newBuilder() to construct.
        private mMessageBody(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private mMessageBody() {
            classRoomId_ = "";
            fileId_ = 0;
            fileName_ = "";
            fileUrl_ = "";
            fontSize_ = 0;
            height_ = 0;
            width_ = 0;
            index_ = 0;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private mMessageBody(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            classRoomId_ = s;
                            break;
                        }
                        case 16: {

                            fileId_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            fileName_ = s;
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            fileUrl_ = s;
                            break;
                        }
                        case 40: {

                            fontSize_ = input.readInt32();
                            break;
                        }
                        case 48: {

                            height_ = input.readInt32();
                            break;
                        }
                        case 56: {

                            width_ = input.readInt32();
                            break;
                        }
                        case 64: {

                            index_ = input.readInt32();
                            break;
                        }
                        case 74: {
                            mCmdSet.Builder subBuilder = null;
                            if (cmdSet_ != null) {
                                subBuilder = cmdSet_.toBuilder();
                            }
                            cmdSet_ = input.readMessage(mCmdSet.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(cmdSet_);
                                cmdSet_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return IMMessage.internal_static_com_valvolor_protobuf_mMessageBody_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return IMMessage.internal_static_com_valvolor_protobuf_mMessageBody_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            mMessageBody.class, Builder.class);
        }

        public static final int CLASSROOMID_FIELD_NUMBER = 1;
        private volatile Object classRoomId_;
        /**
         * <code>string classRoomId = 1;</code>
         */
        @Override
        public String getClassRoomId() {
            Object ref = classRoomId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                classRoomId_ = s;
                return s;
            }
        }
        /**
         * <code>string classRoomId = 1;</code>
         */
        @Override
        public ByteString
        getClassRoomIdBytes() {
            Object ref = classRoomId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                classRoomId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FILEID_FIELD_NUMBER = 2;
        private int fileId_;
        /**
         * <code>int32 fileId = 2;</code>
         */
        @Override
        public int getFileId() {
            return fileId_;
        }

        public static final int FILENAME_FIELD_NUMBER = 3;
        private volatile Object fileName_;
        /**
         * <code>string fileName = 3;</code>
         */
        @Override
        public String getFileName() {
            Object ref = fileName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                fileName_ = s;
                return s;
            }
        }
        /**
         * <code>string fileName = 3;</code>
         */
        @Override
        public ByteString
        getFileNameBytes() {
            Object ref = fileName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                fileName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FILEURL_FIELD_NUMBER = 4;
        private volatile Object fileUrl_;
        /**
         * <code>string fileUrl = 4;</code>
         */
        @Override
        public String getFileUrl() {
            Object ref = fileUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                fileUrl_ = s;
                return s;
            }
        }
        /**
         * <code>string fileUrl = 4;</code>
         */
        @Override
        public ByteString
        getFileUrlBytes() {
            Object ref = fileUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                fileUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FONTSIZE_FIELD_NUMBER = 5;
        private int fontSize_;
        /**
         * <code>int32 fontSize = 5;</code>
         */
        @Override
        public int getFontSize() {
            return fontSize_;
        }

        public static final int HEIGHT_FIELD_NUMBER = 6;
        private int height_;
        /**
         * <code>int32 height = 6;</code>
         */
        @Override
        public int getHeight() {
            return height_;
        }

        public static final int WIDTH_FIELD_NUMBER = 7;
        private int width_;
        /**
         * <code>int32 width = 7;</code>
         */
        @Override
        public int getWidth() {
            return width_;
        }

        public static final int INDEX_FIELD_NUMBER = 8;
        private int index_;
        /**
         * <code>int32 index = 8;</code>
         */
        @Override
        public int getIndex() {
            return index_;
        }

        public static final int CMDSET_FIELD_NUMBER = 9;
        private mCmdSet cmdSet_;
        /**
         * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
         */
        @Override
        public boolean hasCmdSet() {
            return cmdSet_ != null;
        }
        /**
         * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
         */
        @Override
        public mCmdSet getCmdSet() {
            return cmdSet_ == null ? mCmdSet.getDefaultInstance() : cmdSet_;
        }
        /**
         * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
         */
        @Override
        public mCmdSetOrBuilder getCmdSetOrBuilder() {
            return getCmdSet();
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getClassRoomIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, classRoomId_);
            }
            if (fileId_ != 0) {
                output.writeInt32(2, fileId_);
            }
            if (!getFileNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, fileName_);
            }
            if (!getFileUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, fileUrl_);
            }
            if (fontSize_ != 0) {
                output.writeInt32(5, fontSize_);
            }
            if (height_ != 0) {
                output.writeInt32(6, height_);
            }
            if (width_ != 0) {
                output.writeInt32(7, width_);
            }
            if (index_ != 0) {
                output.writeInt32(8, index_);
            }
            if (cmdSet_ != null) {
                output.writeMessage(9, getCmdSet());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getClassRoomIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, classRoomId_);
            }
            if (fileId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, fileId_);
            }
            if (!getFileNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, fileName_);
            }
            if (!getFileUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, fileUrl_);
            }
            if (fontSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, fontSize_);
            }
            if (height_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, height_);
            }
            if (width_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, width_);
            }
            if (index_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(8, index_);
            }
            if (cmdSet_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(9, getCmdSet());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof mMessageBody)) {
                return super.equals(obj);
            }
            mMessageBody other = (mMessageBody) obj;

            boolean result = true;
            result = result && getClassRoomId()
                    .equals(other.getClassRoomId());
            result = result && (getFileId()
                    == other.getFileId());
            result = result && getFileName()
                    .equals(other.getFileName());
            result = result && getFileUrl()
                    .equals(other.getFileUrl());
            result = result && (getFontSize()
                    == other.getFontSize());
            result = result && (getHeight()
                    == other.getHeight());
            result = result && (getWidth()
                    == other.getWidth());
            result = result && (getIndex()
                    == other.getIndex());
            result = result && (hasCmdSet() == other.hasCmdSet());
            if (hasCmdSet()) {
                result = result && getCmdSet()
                        .equals(other.getCmdSet());
            }
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CLASSROOMID_FIELD_NUMBER;
            hash = (53 * hash) + getClassRoomId().hashCode();
            hash = (37 * hash) + FILEID_FIELD_NUMBER;
            hash = (53 * hash) + getFileId();
            hash = (37 * hash) + FILENAME_FIELD_NUMBER;
            hash = (53 * hash) + getFileName().hashCode();
            hash = (37 * hash) + FILEURL_FIELD_NUMBER;
            hash = (53 * hash) + getFileUrl().hashCode();
            hash = (37 * hash) + FONTSIZE_FIELD_NUMBER;
            hash = (53 * hash) + getFontSize();
            hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getHeight();
            hash = (37 * hash) + WIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getWidth();
            hash = (37 * hash) + INDEX_FIELD_NUMBER;
            hash = (53 * hash) + getIndex();
            if (hasCmdSet()) {
                hash = (37 * hash) + CMDSET_FIELD_NUMBER;
                hash = (53 * hash) + getCmdSet().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static mMessageBody parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mMessageBody parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mMessageBody parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mMessageBody parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mMessageBody parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mMessageBody parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mMessageBody parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mMessageBody parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static mMessageBody parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static mMessageBody parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static mMessageBody parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mMessageBody parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(mMessageBody prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.valvolor.protobuf.mMessageBody}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                mMessageBodyOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return IMMessage.internal_static_com_valvolor_protobuf_mMessageBody_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return IMMessage.internal_static_com_valvolor_protobuf_mMessageBody_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                mMessageBody.class, Builder.class);
            }

            // Construct using IMMessage.mMessageBody.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                super.clear();
                classRoomId_ = "";

                fileId_ = 0;

                fileName_ = "";

                fileUrl_ = "";

                fontSize_ = 0;

                height_ = 0;

                width_ = 0;

                index_ = 0;

                if (cmdSetBuilder_ == null) {
                    cmdSet_ = null;
                } else {
                    cmdSet_ = null;
                    cmdSetBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return IMMessage.internal_static_com_valvolor_protobuf_mMessageBody_descriptor;
            }

            @Override
            public mMessageBody getDefaultInstanceForType() {
                return mMessageBody.getDefaultInstance();
            }

            @Override
            public mMessageBody build() {
                mMessageBody result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public mMessageBody buildPartial() {
                mMessageBody result = new mMessageBody(this);
                result.classRoomId_ = classRoomId_;
                result.fileId_ = fileId_;
                result.fileName_ = fileName_;
                result.fileUrl_ = fileUrl_;
                result.fontSize_ = fontSize_;
                result.height_ = height_;
                result.width_ = width_;
                result.index_ = index_;
                if (cmdSetBuilder_ == null) {
                    result.cmdSet_ = cmdSet_;
                } else {
                    result.cmdSet_ = cmdSetBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof mMessageBody) {
                    return mergeFrom((mMessageBody)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(mMessageBody other) {
                if (other == mMessageBody.getDefaultInstance()) return this;
                if (!other.getClassRoomId().isEmpty()) {
                    classRoomId_ = other.classRoomId_;
                    onChanged();
                }
                if (other.getFileId() != 0) {
                    setFileId(other.getFileId());
                }
                if (!other.getFileName().isEmpty()) {
                    fileName_ = other.fileName_;
                    onChanged();
                }
                if (!other.getFileUrl().isEmpty()) {
                    fileUrl_ = other.fileUrl_;
                    onChanged();
                }
                if (other.getFontSize() != 0) {
                    setFontSize(other.getFontSize());
                }
                if (other.getHeight() != 0) {
                    setHeight(other.getHeight());
                }
                if (other.getWidth() != 0) {
                    setWidth(other.getWidth());
                }
                if (other.getIndex() != 0) {
                    setIndex(other.getIndex());
                }
                if (other.hasCmdSet()) {
                    mergeCmdSet(other.getCmdSet());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                mMessageBody parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (mMessageBody) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private Object classRoomId_ = "";
            /**
             * <code>string classRoomId = 1;</code>
             */
            public String getClassRoomId() {
                Object ref = classRoomId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    classRoomId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string classRoomId = 1;</code>
             */
            public ByteString
            getClassRoomIdBytes() {
                Object ref = classRoomId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    classRoomId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string classRoomId = 1;</code>
             */
            public Builder setClassRoomId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                classRoomId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string classRoomId = 1;</code>
             */
            public Builder clearClassRoomId() {

                classRoomId_ = getDefaultInstance().getClassRoomId();
                onChanged();
                return this;
            }
            /**
             * <code>string classRoomId = 1;</code>
             */
            public Builder setClassRoomIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                classRoomId_ = value;
                onChanged();
                return this;
            }

            private int fileId_ ;
            /**
             * <code>int32 fileId = 2;</code>
             */
            @Override
            public int getFileId() {
                return fileId_;
            }
            /**
             * <code>int32 fileId = 2;</code>
             */
            public Builder setFileId(int value) {

                fileId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 fileId = 2;</code>
             */
            public Builder clearFileId() {

                fileId_ = 0;
                onChanged();
                return this;
            }

            private Object fileName_ = "";
            /**
             * <code>string fileName = 3;</code>
             */
            public String getFileName() {
                Object ref = fileName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    fileName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string fileName = 3;</code>
             */
            public ByteString
            getFileNameBytes() {
                Object ref = fileName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    fileName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string fileName = 3;</code>
             */
            public Builder setFileName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                fileName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string fileName = 3;</code>
             */
            public Builder clearFileName() {

                fileName_ = getDefaultInstance().getFileName();
                onChanged();
                return this;
            }
            /**
             * <code>string fileName = 3;</code>
             */
            public Builder setFileNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                fileName_ = value;
                onChanged();
                return this;
            }

            private Object fileUrl_ = "";
            /**
             * <code>string fileUrl = 4;</code>
             */
            public String getFileUrl() {
                Object ref = fileUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    fileUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string fileUrl = 4;</code>
             */
            public ByteString
            getFileUrlBytes() {
                Object ref = fileUrl_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    fileUrl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string fileUrl = 4;</code>
             */
            public Builder setFileUrl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                fileUrl_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string fileUrl = 4;</code>
             */
            public Builder clearFileUrl() {

                fileUrl_ = getDefaultInstance().getFileUrl();
                onChanged();
                return this;
            }
            /**
             * <code>string fileUrl = 4;</code>
             */
            public Builder setFileUrlBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                fileUrl_ = value;
                onChanged();
                return this;
            }

            private int fontSize_ ;
            /**
             * <code>int32 fontSize = 5;</code>
             */
            @Override
            public int getFontSize() {
                return fontSize_;
            }
            /**
             * <code>int32 fontSize = 5;</code>
             */
            public Builder setFontSize(int value) {

                fontSize_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 fontSize = 5;</code>
             */
            public Builder clearFontSize() {

                fontSize_ = 0;
                onChanged();
                return this;
            }

            private int height_ ;
            /**
             * <code>int32 height = 6;</code>
             */
            @Override
            public int getHeight() {
                return height_;
            }
            /**
             * <code>int32 height = 6;</code>
             */
            public Builder setHeight(int value) {

                height_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 height = 6;</code>
             */
            public Builder clearHeight() {

                height_ = 0;
                onChanged();
                return this;
            }

            private int width_ ;
            /**
             * <code>int32 width = 7;</code>
             */
            @Override
            public int getWidth() {
                return width_;
            }
            /**
             * <code>int32 width = 7;</code>
             */
            public Builder setWidth(int value) {

                width_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 width = 7;</code>
             */
            public Builder clearWidth() {

                width_ = 0;
                onChanged();
                return this;
            }

            private int index_ ;
            /**
             * <code>int32 index = 8;</code>
             */
            @Override
            public int getIndex() {
                return index_;
            }
            /**
             * <code>int32 index = 8;</code>
             */
            public Builder setIndex(int value) {

                index_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 index = 8;</code>
             */
            public Builder clearIndex() {

                index_ = 0;
                onChanged();
                return this;
            }

            private mCmdSet cmdSet_ = null;
            private SingleFieldBuilderV3<
                    mCmdSet, mCmdSet.Builder, mCmdSetOrBuilder> cmdSetBuilder_;
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public boolean hasCmdSet() {
                return cmdSetBuilder_ != null || cmdSet_ != null;
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public mCmdSet getCmdSet() {
                if (cmdSetBuilder_ == null) {
                    return cmdSet_ == null ? mCmdSet.getDefaultInstance() : cmdSet_;
                } else {
                    return cmdSetBuilder_.getMessage();
                }
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public Builder setCmdSet(mCmdSet value) {
                if (cmdSetBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    cmdSet_ = value;
                    onChanged();
                } else {
                    cmdSetBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public Builder setCmdSet(
                    mCmdSet.Builder builderForValue) {
                if (cmdSetBuilder_ == null) {
                    cmdSet_ = builderForValue.build();
                    onChanged();
                } else {
                    cmdSetBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public Builder mergeCmdSet(mCmdSet value) {
                if (cmdSetBuilder_ == null) {
                    if (cmdSet_ != null) {
                        cmdSet_ =
                                mCmdSet.newBuilder(cmdSet_).mergeFrom(value).buildPartial();
                    } else {
                        cmdSet_ = value;
                    }
                    onChanged();
                } else {
                    cmdSetBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public Builder clearCmdSet() {
                if (cmdSetBuilder_ == null) {
                    cmdSet_ = null;
                    onChanged();
                } else {
                    cmdSet_ = null;
                    cmdSetBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public mCmdSet.Builder getCmdSetBuilder() {

                onChanged();
                return getCmdSetFieldBuilder().getBuilder();
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            public mCmdSetOrBuilder getCmdSetOrBuilder() {
                if (cmdSetBuilder_ != null) {
                    return cmdSetBuilder_.getMessageOrBuilder();
                } else {
                    return cmdSet_ == null ?
                            mCmdSet.getDefaultInstance() : cmdSet_;
                }
            }
            /**
             * <code>.com.valvolor.protobuf.mCmdSet cmdSet = 9;</code>
             */
            private SingleFieldBuilderV3<
                    mCmdSet, mCmdSet.Builder, mCmdSetOrBuilder>
            getCmdSetFieldBuilder() {
                if (cmdSetBuilder_ == null) {
                    cmdSetBuilder_ = new SingleFieldBuilderV3<
                            mCmdSet, mCmdSet.Builder, mCmdSetOrBuilder>(
                            getCmdSet(),
                            getParentForChildren(),
                            isClean());
                    cmdSet_ = null;
                }
                return cmdSetBuilder_;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        private static final mMessageBody DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new mMessageBody();
        }

        public static mMessageBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<mMessageBody>
                PARSER = new AbstractParser<mMessageBody>() {
            @Override
            public mMessageBody parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new mMessageBody(input, extensionRegistry);
            }
        };

        public static Parser<mMessageBody> parser() {
            return PARSER;
        }

        @Override
        public Parser<mMessageBody> getParserForType() {
            return PARSER;
        }

        @Override
        public mMessageBody getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    public interface mCmdSetOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        List<mCmdDrawText>
        getCmdDrawTextList();
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        mCmdDrawText getCmdDrawText(int index);
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        int getCmdDrawTextCount();
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        List<? extends mCmdDrawTextOrBuilder>
        getCmdDrawTextOrBuilderList();
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        mCmdDrawTextOrBuilder getCmdDrawTextOrBuilder(
                int index);

        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        List<mCmdDrawLine>
        getCmdDrawLineList();
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        mCmdDrawLine getCmdDrawLine(int index);
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        int getCmdDrawLineCount();
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        List<? extends mCmdDrawLineOrBuilder>
        getCmdDrawLineOrBuilderList();
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        mCmdDrawLineOrBuilder getCmdDrawLineOrBuilder(
                int index);
    }
    /**
     * Protobuf type {@code com.valvolor.protobuf.mCmdSet}
     */
    public  static final class mCmdSet extends
            GeneratedMessageV3 implements
            mCmdSetOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use mCmdSet.newBuilder() to construct.
        private mCmdSet(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private mCmdSet() {
            cmdDrawText_ = Collections.emptyList();
            cmdDrawLine_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private mCmdSet(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                cmdDrawText_ = new ArrayList<mCmdDrawText>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            cmdDrawText_.add(
                                    input.readMessage(mCmdDrawText.parser(), extensionRegistry));
                            break;
                        }
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                cmdDrawLine_ = new ArrayList<mCmdDrawLine>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            cmdDrawLine_.add(
                                    input.readMessage(mCmdDrawLine.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    cmdDrawText_ = Collections.unmodifiableList(cmdDrawText_);
                }
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    cmdDrawLine_ = Collections.unmodifiableList(cmdDrawLine_);
                }
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return IMMessage.internal_static_com_valvolor_protobuf_mCmdSet_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return IMMessage.internal_static_com_valvolor_protobuf_mCmdSet_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            mCmdSet.class, Builder.class);
        }

        public static final int CMDDRAWTEXT_FIELD_NUMBER = 1;
        private List<mCmdDrawText> cmdDrawText_;
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        @Override
        public List<mCmdDrawText> getCmdDrawTextList() {
            return cmdDrawText_;
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        @Override
        public List<? extends mCmdDrawTextOrBuilder>
        getCmdDrawTextOrBuilderList() {
            return cmdDrawText_;
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        @Override
        public int getCmdDrawTextCount() {
            return cmdDrawText_.size();
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        @Override
        public mCmdDrawText getCmdDrawText(int index) {
            return cmdDrawText_.get(index);
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
         */
        @Override
        public mCmdDrawTextOrBuilder getCmdDrawTextOrBuilder(
                int index) {
            return cmdDrawText_.get(index);
        }

        public static final int CMDDRAWLINE_FIELD_NUMBER = 2;
        private List<mCmdDrawLine> cmdDrawLine_;
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        @Override
        public List<mCmdDrawLine> getCmdDrawLineList() {
            return cmdDrawLine_;
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        @Override
        public List<? extends mCmdDrawLineOrBuilder>
        getCmdDrawLineOrBuilderList() {
            return cmdDrawLine_;
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        @Override
        public int getCmdDrawLineCount() {
            return cmdDrawLine_.size();
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        @Override
        public mCmdDrawLine getCmdDrawLine(int index) {
            return cmdDrawLine_.get(index);
        }
        /**
         * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
         */
        @Override
        public mCmdDrawLineOrBuilder getCmdDrawLineOrBuilder(
                int index) {
            return cmdDrawLine_.get(index);
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < cmdDrawText_.size(); i++) {
                output.writeMessage(1, cmdDrawText_.get(i));
            }
            for (int i = 0; i < cmdDrawLine_.size(); i++) {
                output.writeMessage(2, cmdDrawLine_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < cmdDrawText_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, cmdDrawText_.get(i));
            }
            for (int i = 0; i < cmdDrawLine_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, cmdDrawLine_.get(i));
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof mCmdSet)) {
                return super.equals(obj);
            }
            mCmdSet other = (mCmdSet) obj;

            boolean result = true;
            result = result && getCmdDrawTextList()
                    .equals(other.getCmdDrawTextList());
            result = result && getCmdDrawLineList()
                    .equals(other.getCmdDrawLineList());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getCmdDrawTextCount() > 0) {
                hash = (37 * hash) + CMDDRAWTEXT_FIELD_NUMBER;
                hash = (53 * hash) + getCmdDrawTextList().hashCode();
            }
            if (getCmdDrawLineCount() > 0) {
                hash = (37 * hash) + CMDDRAWLINE_FIELD_NUMBER;
                hash = (53 * hash) + getCmdDrawLineList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static mCmdSet parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdSet parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdSet parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdSet parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdSet parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdSet parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdSet parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mCmdSet parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static mCmdSet parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static mCmdSet parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static mCmdSet parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mCmdSet parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(mCmdSet prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.valvolor.protobuf.mCmdSet}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                mCmdSetOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdSet_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdSet_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                mCmdSet.class, Builder.class);
            }

            // Construct using IMMessage.mCmdSet.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    getCmdDrawTextFieldBuilder();
                    getCmdDrawLineFieldBuilder();
                }
            }
            @Override
            public Builder clear() {
                super.clear();
                if (cmdDrawTextBuilder_ == null) {
                    cmdDrawText_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    cmdDrawTextBuilder_.clear();
                }
                if (cmdDrawLineBuilder_ == null) {
                    cmdDrawLine_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    cmdDrawLineBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdSet_descriptor;
            }

            @Override
            public mCmdSet getDefaultInstanceForType() {
                return mCmdSet.getDefaultInstance();
            }

            @Override
            public mCmdSet build() {
                mCmdSet result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public mCmdSet buildPartial() {
                mCmdSet result = new mCmdSet(this);
                int from_bitField0_ = bitField0_;
                if (cmdDrawTextBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        cmdDrawText_ = Collections.unmodifiableList(cmdDrawText_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.cmdDrawText_ = cmdDrawText_;
                } else {
                    result.cmdDrawText_ = cmdDrawTextBuilder_.build();
                }
                if (cmdDrawLineBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                        cmdDrawLine_ = Collections.unmodifiableList(cmdDrawLine_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.cmdDrawLine_ = cmdDrawLine_;
                } else {
                    result.cmdDrawLine_ = cmdDrawLineBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof mCmdSet) {
                    return mergeFrom((mCmdSet)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(mCmdSet other) {
                if (other == mCmdSet.getDefaultInstance()) return this;
                if (cmdDrawTextBuilder_ == null) {
                    if (!other.cmdDrawText_.isEmpty()) {
                        if (cmdDrawText_.isEmpty()) {
                            cmdDrawText_ = other.cmdDrawText_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureCmdDrawTextIsMutable();
                            cmdDrawText_.addAll(other.cmdDrawText_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.cmdDrawText_.isEmpty()) {
                        if (cmdDrawTextBuilder_.isEmpty()) {
                            cmdDrawTextBuilder_.dispose();
                            cmdDrawTextBuilder_ = null;
                            cmdDrawText_ = other.cmdDrawText_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            cmdDrawTextBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getCmdDrawTextFieldBuilder() : null;
                        } else {
                            cmdDrawTextBuilder_.addAllMessages(other.cmdDrawText_);
                        }
                    }
                }
                if (cmdDrawLineBuilder_ == null) {
                    if (!other.cmdDrawLine_.isEmpty()) {
                        if (cmdDrawLine_.isEmpty()) {
                            cmdDrawLine_ = other.cmdDrawLine_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureCmdDrawLineIsMutable();
                            cmdDrawLine_.addAll(other.cmdDrawLine_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.cmdDrawLine_.isEmpty()) {
                        if (cmdDrawLineBuilder_.isEmpty()) {
                            cmdDrawLineBuilder_.dispose();
                            cmdDrawLineBuilder_ = null;
                            cmdDrawLine_ = other.cmdDrawLine_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            cmdDrawLineBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getCmdDrawLineFieldBuilder() : null;
                        } else {
                            cmdDrawLineBuilder_.addAllMessages(other.cmdDrawLine_);
                        }
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                mCmdSet parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (mCmdSet) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            private List<mCmdDrawText> cmdDrawText_ = Collections.emptyList();
            private void ensureCmdDrawTextIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    cmdDrawText_ = new ArrayList<mCmdDrawText>(cmdDrawText_);
                    bitField0_ |= 0x00000001;
                }
            }

            private RepeatedFieldBuilderV3<
                    mCmdDrawText, mCmdDrawText.Builder, mCmdDrawTextOrBuilder> cmdDrawTextBuilder_;

            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public List<mCmdDrawText> getCmdDrawTextList() {
                if (cmdDrawTextBuilder_ == null) {
                    return Collections.unmodifiableList(cmdDrawText_);
                } else {
                    return cmdDrawTextBuilder_.getMessageList();
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public int getCmdDrawTextCount() {
                if (cmdDrawTextBuilder_ == null) {
                    return cmdDrawText_.size();
                } else {
                    return cmdDrawTextBuilder_.getCount();
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public mCmdDrawText getCmdDrawText(int index) {
                if (cmdDrawTextBuilder_ == null) {
                    return cmdDrawText_.get(index);
                } else {
                    return cmdDrawTextBuilder_.getMessage(index);
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder setCmdDrawText(
                    int index, mCmdDrawText value) {
                if (cmdDrawTextBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.set(index, value);
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.setMessage(index, value);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder setCmdDrawText(
                    int index, mCmdDrawText.Builder builderForValue) {
                if (cmdDrawTextBuilder_ == null) {
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder addCmdDrawText(mCmdDrawText value) {
                if (cmdDrawTextBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.add(value);
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.addMessage(value);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder addCmdDrawText(
                    int index, mCmdDrawText value) {
                if (cmdDrawTextBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.add(index, value);
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.addMessage(index, value);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder addCmdDrawText(
                    mCmdDrawText.Builder builderForValue) {
                if (cmdDrawTextBuilder_ == null) {
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.add(builderForValue.build());
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder addCmdDrawText(
                    int index, mCmdDrawText.Builder builderForValue) {
                if (cmdDrawTextBuilder_ == null) {
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder addAllCmdDrawText(
                    Iterable<? extends mCmdDrawText> values) {
                if (cmdDrawTextBuilder_ == null) {
                    ensureCmdDrawTextIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, cmdDrawText_);
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.addAllMessages(values);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder clearCmdDrawText() {
                if (cmdDrawTextBuilder_ == null) {
                    cmdDrawText_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.clear();
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public Builder removeCmdDrawText(int index) {
                if (cmdDrawTextBuilder_ == null) {
                    ensureCmdDrawTextIsMutable();
                    cmdDrawText_.remove(index);
                    onChanged();
                } else {
                    cmdDrawTextBuilder_.remove(index);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public mCmdDrawText.Builder getCmdDrawTextBuilder(
                    int index) {
                return getCmdDrawTextFieldBuilder().getBuilder(index);
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public mCmdDrawTextOrBuilder getCmdDrawTextOrBuilder(
                    int index) {
                if (cmdDrawTextBuilder_ == null) {
                    return cmdDrawText_.get(index);  } else {
                    return cmdDrawTextBuilder_.getMessageOrBuilder(index);
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public List<? extends mCmdDrawTextOrBuilder>
            getCmdDrawTextOrBuilderList() {
                if (cmdDrawTextBuilder_ != null) {
                    return cmdDrawTextBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(cmdDrawText_);
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public mCmdDrawText.Builder addCmdDrawTextBuilder() {
                return getCmdDrawTextFieldBuilder().addBuilder(
                        mCmdDrawText.getDefaultInstance());
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public mCmdDrawText.Builder addCmdDrawTextBuilder(
                    int index) {
                return getCmdDrawTextFieldBuilder().addBuilder(
                        index, mCmdDrawText.getDefaultInstance());
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawText cmdDrawText = 1;</code>
             */
            public List<mCmdDrawText.Builder>
            getCmdDrawTextBuilderList() {
                return getCmdDrawTextFieldBuilder().getBuilderList();
            }
            private RepeatedFieldBuilderV3<
                    mCmdDrawText, mCmdDrawText.Builder, mCmdDrawTextOrBuilder>
            getCmdDrawTextFieldBuilder() {
                if (cmdDrawTextBuilder_ == null) {
                    cmdDrawTextBuilder_ = new RepeatedFieldBuilderV3<
                            mCmdDrawText, mCmdDrawText.Builder, mCmdDrawTextOrBuilder>(
                            cmdDrawText_,
                            ((bitField0_ & 0x00000001) == 0x00000001), getParentForChildren(), isClean());
                    cmdDrawText_ = null;
                }
                return cmdDrawTextBuilder_;
            }

            private List<mCmdDrawLine> cmdDrawLine_ = Collections.emptyList();
            private void ensureCmdDrawLineIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    cmdDrawLine_ = new ArrayList<mCmdDrawLine>(cmdDrawLine_);
                    bitField0_ |= 0x00000002;
                }
            }

            private RepeatedFieldBuilderV3<
                    mCmdDrawLine, mCmdDrawLine.Builder, mCmdDrawLineOrBuilder> cmdDrawLineBuilder_;

            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public List<mCmdDrawLine> getCmdDrawLineList() {
                if (cmdDrawLineBuilder_ == null) {
                    return Collections.unmodifiableList(cmdDrawLine_);
                } else {
                    return cmdDrawLineBuilder_.getMessageList();
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public int getCmdDrawLineCount() {
                if (cmdDrawLineBuilder_ == null) {
                    return cmdDrawLine_.size();
                } else {
                    return cmdDrawLineBuilder_.getCount();
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public mCmdDrawLine getCmdDrawLine(int index) {
                if (cmdDrawLineBuilder_ == null) {
                    return cmdDrawLine_.get(index);
                } else {
                    return cmdDrawLineBuilder_.getMessage(index);
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder setCmdDrawLine(
                    int index, mCmdDrawLine value) {
                if (cmdDrawLineBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.set(index, value);
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.setMessage(index, value);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder setCmdDrawLine(
                    int index, mCmdDrawLine.Builder builderForValue) {
                if (cmdDrawLineBuilder_ == null) {
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder addCmdDrawLine(mCmdDrawLine value) {
                if (cmdDrawLineBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.add(value);
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.addMessage(value);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder addCmdDrawLine(
                    int index, mCmdDrawLine value) {
                if (cmdDrawLineBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.add(index, value);
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.addMessage(index, value);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder addCmdDrawLine(
                    mCmdDrawLine.Builder builderForValue) {
                if (cmdDrawLineBuilder_ == null) {
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.add(builderForValue.build());
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder addCmdDrawLine(
                    int index, mCmdDrawLine.Builder builderForValue) {
                if (cmdDrawLineBuilder_ == null) {
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder addAllCmdDrawLine(
                    Iterable<? extends mCmdDrawLine> values) {
                if (cmdDrawLineBuilder_ == null) {
                    ensureCmdDrawLineIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, cmdDrawLine_);
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.addAllMessages(values);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder clearCmdDrawLine() {
                if (cmdDrawLineBuilder_ == null) {
                    cmdDrawLine_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.clear();
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public Builder removeCmdDrawLine(int index) {
                if (cmdDrawLineBuilder_ == null) {
                    ensureCmdDrawLineIsMutable();
                    cmdDrawLine_.remove(index);
                    onChanged();
                } else {
                    cmdDrawLineBuilder_.remove(index);
                }
                return this;
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public mCmdDrawLine.Builder getCmdDrawLineBuilder(
                    int index) {
                return getCmdDrawLineFieldBuilder().getBuilder(index);
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public mCmdDrawLineOrBuilder getCmdDrawLineOrBuilder(
                    int index) {
                if (cmdDrawLineBuilder_ == null) {
                    return cmdDrawLine_.get(index);  } else {
                    return cmdDrawLineBuilder_.getMessageOrBuilder(index);
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public List<? extends mCmdDrawLineOrBuilder>
            getCmdDrawLineOrBuilderList() {
                if (cmdDrawLineBuilder_ != null) {
                    return cmdDrawLineBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(cmdDrawLine_);
                }
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public mCmdDrawLine.Builder addCmdDrawLineBuilder() {
                return getCmdDrawLineFieldBuilder().addBuilder(
                        mCmdDrawLine.getDefaultInstance());
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public mCmdDrawLine.Builder addCmdDrawLineBuilder(
                    int index) {
                return getCmdDrawLineFieldBuilder().addBuilder(
                        index, mCmdDrawLine.getDefaultInstance());
            }
            /**
             * <code>repeated .com.valvolor.protobuf.mCmdDrawLine cmdDrawLine = 2;</code>
             */
            public List<mCmdDrawLine.Builder>
            getCmdDrawLineBuilderList() {
                return getCmdDrawLineFieldBuilder().getBuilderList();
            }
            private RepeatedFieldBuilderV3<
                    mCmdDrawLine, mCmdDrawLine.Builder, mCmdDrawLineOrBuilder>
            getCmdDrawLineFieldBuilder() {
                if (cmdDrawLineBuilder_ == null) {
                    cmdDrawLineBuilder_ = new RepeatedFieldBuilderV3<
                            mCmdDrawLine, mCmdDrawLine.Builder, mCmdDrawLineOrBuilder>(
                            cmdDrawLine_,
                            ((bitField0_ & 0x00000002) == 0x00000002), getParentForChildren(), isClean());
                    cmdDrawLine_ = null;
                }
                return cmdDrawLineBuilder_;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        private static final mCmdSet DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new mCmdSet();
        }

        public static mCmdSet getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<mCmdSet>
                PARSER = new AbstractParser<mCmdSet>() {
            @Override
            public mCmdSet parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new mCmdSet(input, extensionRegistry);
            }
        };

        public static Parser<mCmdSet> parser() {
            return PARSER;
        }

        @Override
        public Parser<mCmdSet> getParserForType() {
            return PARSER;
        }

        @Override
        public mCmdSet getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    public interface mCmdDrawTextOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>int32 index = 1;</code>
         */
        int getIndex();

        /**
         * <code>int32 pointX = 2;</code>
         */
        int getPointX();

        /**
         * <code>int32 pointY = 3;</code>
         */
        int getPointY();

        /**
         * <code>string text = 4;</code>
         */
        String getText();
        /**
         * <code>string text = 4;</code>
         */
        ByteString
        getTextBytes();

        /**
         * <code>int32 textFontSize = 5;</code>
         */
        int getTextFontSize();

        /**
         * <code>int32 textHeight = 6;</code>
         */
        int getTextHeight();

        /**
         * <code>int32 textWidth = 7;</code>
         */
        int getTextWidth();
    }
    /**
     * Protobuf type {@code com.valvolor.protobuf.mCmdDrawText}
     */
    public  static final class mCmdDrawText extends
            GeneratedMessageV3 implements
            mCmdDrawTextOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use mCmdDrawText.newBuilder() to construct.
        private mCmdDrawText(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private mCmdDrawText() {
            index_ = 0;
            pointX_ = 0;
            pointY_ = 0;
            text_ = "";
            textFontSize_ = 0;
            textHeight_ = 0;
            textWidth_ = 0;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private mCmdDrawText(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            index_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            pointX_ = input.readInt32();
                            break;
                        }
                        case 24: {

                            pointY_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            text_ = s;
                            break;
                        }
                        case 40: {

                            textFontSize_ = input.readInt32();
                            break;
                        }
                        case 48: {

                            textHeight_ = input.readInt32();
                            break;
                        }
                        case 56: {

                            textWidth_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawText_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawText_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            mCmdDrawText.class, Builder.class);
        }

        public static final int INDEX_FIELD_NUMBER = 1;
        private int index_;
        /**
         * <code>int32 index = 1;</code>
         */
        public int getIndex() {
            return index_;
        }

        public static final int POINTX_FIELD_NUMBER = 2;
        private int pointX_;
        /**
         * <code>int32 pointX = 2;</code>
         */
        public int getPointX() {
            return pointX_;
        }

        public static final int POINTY_FIELD_NUMBER = 3;
        private int pointY_;
        /**
         * <code>int32 pointY = 3;</code>
         */
        public int getPointY() {
            return pointY_;
        }

        public static final int TEXT_FIELD_NUMBER = 4;
        private volatile Object text_;
        /**
         * <code>string text = 4;</code>
         */
        public String getText() {
            Object ref = text_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                text_ = s;
                return s;
            }
        }
        /**
         * <code>string text = 4;</code>
         */
        public ByteString
        getTextBytes() {
            Object ref = text_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                text_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TEXTFONTSIZE_FIELD_NUMBER = 5;
        private int textFontSize_;
        /**
         * <code>int32 textFontSize = 5;</code>
         */
        public int getTextFontSize() {
            return textFontSize_;
        }

        public static final int TEXTHEIGHT_FIELD_NUMBER = 6;
        private int textHeight_;
        /**
         * <code>int32 textHeight = 6;</code>
         */
        public int getTextHeight() {
            return textHeight_;
        }

        public static final int TEXTWIDTH_FIELD_NUMBER = 7;
        private int textWidth_;
        /**
         * <code>int32 textWidth = 7;</code>
         */
        public int getTextWidth() {
            return textWidth_;
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (index_ != 0) {
                output.writeInt32(1, index_);
            }
            if (pointX_ != 0) {
                output.writeInt32(2, pointX_);
            }
            if (pointY_ != 0) {
                output.writeInt32(3, pointY_);
            }
            if (!getTextBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, text_);
            }
            if (textFontSize_ != 0) {
                output.writeInt32(5, textFontSize_);
            }
            if (textHeight_ != 0) {
                output.writeInt32(6, textHeight_);
            }
            if (textWidth_ != 0) {
                output.writeInt32(7, textWidth_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (index_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, index_);
            }
            if (pointX_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, pointX_);
            }
            if (pointY_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, pointY_);
            }
            if (!getTextBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, text_);
            }
            if (textFontSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, textFontSize_);
            }
            if (textHeight_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, textHeight_);
            }
            if (textWidth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, textWidth_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof mCmdDrawText)) {
                return super.equals(obj);
            }
            mCmdDrawText other = (mCmdDrawText) obj;

            boolean result = true;
            result = result && (getIndex()
                    == other.getIndex());
            result = result && (getPointX()
                    == other.getPointX());
            result = result && (getPointY()
                    == other.getPointY());
            result = result && getText()
                    .equals(other.getText());
            result = result && (getTextFontSize()
                    == other.getTextFontSize());
            result = result && (getTextHeight()
                    == other.getTextHeight());
            result = result && (getTextWidth()
                    == other.getTextWidth());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + INDEX_FIELD_NUMBER;
            hash = (53 * hash) + getIndex();
            hash = (37 * hash) + POINTX_FIELD_NUMBER;
            hash = (53 * hash) + getPointX();
            hash = (37 * hash) + POINTY_FIELD_NUMBER;
            hash = (53 * hash) + getPointY();
            hash = (37 * hash) + TEXT_FIELD_NUMBER;
            hash = (53 * hash) + getText().hashCode();
            hash = (37 * hash) + TEXTFONTSIZE_FIELD_NUMBER;
            hash = (53 * hash) + getTextFontSize();
            hash = (37 * hash) + TEXTHEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getTextHeight();
            hash = (37 * hash) + TEXTWIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getTextWidth();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static mCmdDrawText parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdDrawText parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdDrawText parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdDrawText parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdDrawText parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdDrawText parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdDrawText parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mCmdDrawText parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static mCmdDrawText parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static mCmdDrawText parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static mCmdDrawText parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mCmdDrawText parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(mCmdDrawText prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.valvolor.protobuf.mCmdDrawText}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                mCmdDrawTextOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawText_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawText_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                mCmdDrawText.class, Builder.class);
            }

            // Construct using IMMessage.mCmdDrawText.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                super.clear();
                index_ = 0;

                pointX_ = 0;

                pointY_ = 0;

                text_ = "";

                textFontSize_ = 0;

                textHeight_ = 0;

                textWidth_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawText_descriptor;
            }

            @Override
            public mCmdDrawText getDefaultInstanceForType() {
                return mCmdDrawText.getDefaultInstance();
            }

            @Override
            public mCmdDrawText build() {
                mCmdDrawText result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public mCmdDrawText buildPartial() {
                mCmdDrawText result = new mCmdDrawText(this);
                result.index_ = index_;
                result.pointX_ = pointX_;
                result.pointY_ = pointY_;
                result.text_ = text_;
                result.textFontSize_ = textFontSize_;
                result.textHeight_ = textHeight_;
                result.textWidth_ = textWidth_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof mCmdDrawText) {
                    return mergeFrom((mCmdDrawText)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(mCmdDrawText other) {
                if (other == mCmdDrawText.getDefaultInstance()) return this;
                if (other.getIndex() != 0) {
                    setIndex(other.getIndex());
                }
                if (other.getPointX() != 0) {
                    setPointX(other.getPointX());
                }
                if (other.getPointY() != 0) {
                    setPointY(other.getPointY());
                }
                if (!other.getText().isEmpty()) {
                    text_ = other.text_;
                    onChanged();
                }
                if (other.getTextFontSize() != 0) {
                    setTextFontSize(other.getTextFontSize());
                }
                if (other.getTextHeight() != 0) {
                    setTextHeight(other.getTextHeight());
                }
                if (other.getTextWidth() != 0) {
                    setTextWidth(other.getTextWidth());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                mCmdDrawText parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (mCmdDrawText) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int index_ ;
            /**
             * <code>int32 index = 1;</code>
             */
            public int getIndex() {
                return index_;
            }
            /**
             * <code>int32 index = 1;</code>
             */
            public Builder setIndex(int value) {

                index_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 index = 1;</code>
             */
            public Builder clearIndex() {

                index_ = 0;
                onChanged();
                return this;
            }

            private int pointX_ ;
            /**
             * <code>int32 pointX = 2;</code>
             */
            public int getPointX() {
                return pointX_;
            }
            /**
             * <code>int32 pointX = 2;</code>
             */
            public Builder setPointX(int value) {

                pointX_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 pointX = 2;</code>
             */
            public Builder clearPointX() {

                pointX_ = 0;
                onChanged();
                return this;
            }

            private int pointY_ ;
            /**
             * <code>int32 pointY = 3;</code>
             */
            public int getPointY() {
                return pointY_;
            }
            /**
             * <code>int32 pointY = 3;</code>
             */
            public Builder setPointY(int value) {

                pointY_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 pointY = 3;</code>
             */
            public Builder clearPointY() {

                pointY_ = 0;
                onChanged();
                return this;
            }

            private Object text_ = "";
            /**
             * <code>string text = 4;</code>
             */
            public String getText() {
                Object ref = text_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    text_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string text = 4;</code>
             */
            public ByteString
            getTextBytes() {
                Object ref = text_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    text_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string text = 4;</code>
             */
            public Builder setText(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                text_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string text = 4;</code>
             */
            public Builder clearText() {

                text_ = getDefaultInstance().getText();
                onChanged();
                return this;
            }
            /**
             * <code>string text = 4;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                text_ = value;
                onChanged();
                return this;
            }

            private int textFontSize_ ;
            /**
             * <code>int32 textFontSize = 5;</code>
             */
            public int getTextFontSize() {
                return textFontSize_;
            }
            /**
             * <code>int32 textFontSize = 5;</code>
             */
            public Builder setTextFontSize(int value) {

                textFontSize_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 textFontSize = 5;</code>
             */
            public Builder clearTextFontSize() {

                textFontSize_ = 0;
                onChanged();
                return this;
            }

            private int textHeight_ ;
            /**
             * <code>int32 textHeight = 6;</code>
             */
            public int getTextHeight() {
                return textHeight_;
            }
            /**
             * <code>int32 textHeight = 6;</code>
             */
            public Builder setTextHeight(int value) {

                textHeight_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 textHeight = 6;</code>
             */
            public Builder clearTextHeight() {

                textHeight_ = 0;
                onChanged();
                return this;
            }

            private int textWidth_ ;
            /**
             * <code>int32 textWidth = 7;</code>
             */
            public int getTextWidth() {
                return textWidth_;
            }
            /**
             * <code>int32 textWidth = 7;</code>
             */
            public Builder setTextWidth(int value) {

                textWidth_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 textWidth = 7;</code>
             */
            public Builder clearTextWidth() {

                textWidth_ = 0;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        private static final mCmdDrawText DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new mCmdDrawText();
        }

        public static mCmdDrawText getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<mCmdDrawText>
                PARSER = new AbstractParser<mCmdDrawText>() {
            @Override
            public mCmdDrawText parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new mCmdDrawText(input, extensionRegistry);
            }
        };

        public static Parser<mCmdDrawText> parser() {
            return PARSER;
        }

        @Override
        public Parser<mCmdDrawText> getParserForType() {
            return PARSER;
        }

        @Override
        public mCmdDrawText getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    public interface mCmdDrawLineOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>string color = 1;</code>
         */
        String getColor();
        /**
         * <code>string color = 1;</code>
         */
        ByteString
        getColorBytes();

        /**
         * <code>int32 index = 2;</code>
         */
        int getIndex();

        /**
         * <code>double lineWidth = 3;</code>
         */
        double getLineWidth();

        /**
         * <code>repeated int32 line = 4;</code>
         */
        List<Integer> getLineList();
        /**
         * <code>repeated int32 line = 4;</code>
         */
        int getLineCount();
        /**
         * <code>repeated int32 line = 4;</code>
         */
        int getLine(int index);
    }
    /**
     * Protobuf type {@code com.valvolor.protobuf.mCmdDrawLine}
     */
    public  static final class mCmdDrawLine extends
            GeneratedMessageV3 implements
            mCmdDrawLineOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use mCmdDrawLine.newBuilder() to construct.
        private mCmdDrawLine(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private mCmdDrawLine() {
            color_ = "";
            index_ = 0;
            lineWidth_ = 0D;
            line_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private mCmdDrawLine(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            color_ = s;
                            break;
                        }
                        case 16: {

                            index_ = input.readInt32();
                            break;
                        }
                        case 25: {

                            lineWidth_ = input.readDouble();
                            break;
                        }
                        case 32: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                line_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            line_.add(input.readInt32());
                            break;
                        }
                        case 34: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                                line_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                line_.add(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    line_ = Collections.unmodifiableList(line_);
                }
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawLine_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawLine_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            mCmdDrawLine.class, Builder.class);
        }

        private int bitField0_;
        public static final int COLOR_FIELD_NUMBER = 1;
        private volatile Object color_;
        /**
         * <code>string color = 1;</code>
         */
        @Override
        public String getColor() {
            Object ref = color_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                color_ = s;
                return s;
            }
        }
        /**
         * <code>string color = 1;</code>
         */
        @Override
        public ByteString
        getColorBytes() {
            Object ref = color_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                color_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int INDEX_FIELD_NUMBER = 2;
        private int index_;
        /**
         * <code>int32 index = 2;</code>
         */
        @Override
        public int getIndex() {
            return index_;
        }

        public static final int LINEWIDTH_FIELD_NUMBER = 3;
        private double lineWidth_;
        /**
         * <code>double lineWidth = 3;</code>
         */
        @Override
        public double getLineWidth() {
            return lineWidth_;
        }

        public static final int LINE_FIELD_NUMBER = 4;
        private List<Integer> line_;
        /**
         * <code>repeated int32 line = 4;</code>
         */
        @Override
        public List<Integer>
        getLineList() {
            return line_;
        }
        /**
         * <code>repeated int32 line = 4;</code>
         */
        @Override
        public int getLineCount() {
            return line_.size();
        }
        /**
         * <code>repeated int32 line = 4;</code>
         */
        @Override
        public int getLine(int index) {
            return line_.get(index);
        }
        private int lineMemoizedSerializedSize = -1;

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (!getColorBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, color_);
            }
            if (index_ != 0) {
                output.writeInt32(2, index_);
            }
            if (lineWidth_ != 0D) {
                output.writeDouble(3, lineWidth_);
            }
            if (getLineList().size() > 0) {
                output.writeUInt32NoTag(34);
                output.writeUInt32NoTag(lineMemoizedSerializedSize);
            }
            for (int i = 0; i < line_.size(); i++) {
                output.writeInt32NoTag(line_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getColorBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, color_);
            }
            if (index_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, index_);
            }
            if (lineWidth_ != 0D) {
                size += CodedOutputStream
                        .computeDoubleSize(3, lineWidth_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < line_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(line_.get(i));
                }
                size += dataSize;
                if (!getLineList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                lineMemoizedSerializedSize = dataSize;
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof mCmdDrawLine)) {
                return super.equals(obj);
            }
            mCmdDrawLine other = (mCmdDrawLine) obj;

            boolean result = true;
            result = result && getColor()
                    .equals(other.getColor());
            result = result && (getIndex()
                    == other.getIndex());
            result = result && (
                    Double.doubleToLongBits(getLineWidth())
                            == Double.doubleToLongBits(
                            other.getLineWidth()));
            result = result && getLineList()
                    .equals(other.getLineList());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + COLOR_FIELD_NUMBER;
            hash = (53 * hash) + getColor().hashCode();
            hash = (37 * hash) + INDEX_FIELD_NUMBER;
            hash = (53 * hash) + getIndex();
            hash = (37 * hash) + LINEWIDTH_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    Double.doubleToLongBits(getLineWidth()));
            if (getLineCount() > 0) {
                hash = (37 * hash) + LINE_FIELD_NUMBER;
                hash = (53 * hash) + getLineList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static mCmdDrawLine parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdDrawLine parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdDrawLine parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdDrawLine parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdDrawLine parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static mCmdDrawLine parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static mCmdDrawLine parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mCmdDrawLine parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static mCmdDrawLine parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static mCmdDrawLine parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static mCmdDrawLine parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static mCmdDrawLine parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(mCmdDrawLine prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.valvolor.protobuf.mCmdDrawLine}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                mCmdDrawLineOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawLine_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawLine_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                mCmdDrawLine.class, Builder.class);
            }

            // Construct using IMMessage.mCmdDrawLine.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                super.clear();
                color_ = "";

                index_ = 0;

                lineWidth_ = 0D;

                line_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return IMMessage.internal_static_com_valvolor_protobuf_mCmdDrawLine_descriptor;
            }

            @Override
            public mCmdDrawLine getDefaultInstanceForType() {
                return mCmdDrawLine.getDefaultInstance();
            }

            @Override
            public mCmdDrawLine build() {
                mCmdDrawLine result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public mCmdDrawLine buildPartial() {
                mCmdDrawLine result = new mCmdDrawLine(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                result.color_ = color_;
                result.index_ = index_;
                result.lineWidth_ = lineWidth_;
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    line_ = Collections.unmodifiableList(line_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.line_ = line_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof mCmdDrawLine) {
                    return mergeFrom((mCmdDrawLine)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(mCmdDrawLine other) {
                if (other == mCmdDrawLine.getDefaultInstance()) return this;
                if (!other.getColor().isEmpty()) {
                    color_ = other.color_;
                    onChanged();
                }
                if (other.getIndex() != 0) {
                    setIndex(other.getIndex());
                }
                if (other.getLineWidth() != 0D) {
                    setLineWidth(other.getLineWidth());
                }
                if (!other.line_.isEmpty()) {
                    if (line_.isEmpty()) {
                        line_ = other.line_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureLineIsMutable();
                        line_.addAll(other.line_);
                    }
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                mCmdDrawLine parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (mCmdDrawLine) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            private Object color_ = "";
            /**
             * <code>string color = 1;</code>
             */
            public String getColor() {
                Object ref = color_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    color_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string color = 1;</code>
             */
            public ByteString
            getColorBytes() {
                Object ref = color_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    color_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string color = 1;</code>
             */
            public Builder setColor(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                color_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string color = 1;</code>
             */
            public Builder clearColor() {

                color_ = getDefaultInstance().getColor();
                onChanged();
                return this;
            }
            /**
             * <code>string color = 1;</code>
             */
            public Builder setColorBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                color_ = value;
                onChanged();
                return this;
            }

            private int index_ ;
            /**
             * <code>int32 index = 2;</code>
             */
            @Override
            public int getIndex() {
                return index_;
            }
            /**
             * <code>int32 index = 2;</code>
             */
            public Builder setIndex(int value) {

                index_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 index = 2;</code>
             */
            public Builder clearIndex() {

                index_ = 0;
                onChanged();
                return this;
            }

            private double lineWidth_ ;
            /**
             * <code>double lineWidth = 3;</code>
             */
            @Override
            public double getLineWidth() {
                return lineWidth_;
            }
            /**
             * <code>double lineWidth = 3;</code>
             */
            public Builder setLineWidth(double value) {

                lineWidth_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>double lineWidth = 3;</code>
             */
            public Builder clearLineWidth() {

                lineWidth_ = 0D;
                onChanged();
                return this;
            }

            private List<Integer> line_ = Collections.emptyList();
            private void ensureLineIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    line_ = new ArrayList<Integer>(line_);
                    bitField0_ |= 0x00000008;
                }
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public List<Integer>
            getLineList() {
                return Collections.unmodifiableList(line_);
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public int getLineCount() {
                return line_.size();
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public int getLine(int index) {
                return line_.get(index);
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public Builder setLine(
                    int index, int value) {
                ensureLineIsMutable();
                line_.set(index, value);
                onChanged();
                return this;
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public Builder addLine(int value) {
                ensureLineIsMutable();
                line_.add(value);
                onChanged();
                return this;
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public Builder addAllLine(
                    Iterable<? extends Integer> values) {
                ensureLineIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, line_);
                onChanged();
                return this;
            }
            /**
             * <code>repeated int32 line = 4;</code>
             */
            public Builder clearLine() {
                line_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        private static final mCmdDrawLine DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new mCmdDrawLine();
        }

        public static mCmdDrawLine getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<mCmdDrawLine>
                PARSER = new AbstractParser<mCmdDrawLine>() {
            @Override
            public mCmdDrawLine parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new mCmdDrawLine(input, extensionRegistry);
            }
        };

        public static Parser<mCmdDrawLine> parser() {
            return PARSER;
        }

        @Override
        public Parser<mCmdDrawLine> getParserForType() {
            return PARSER;
        }

        @Override
        public mCmdDrawLine getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    private static final Descriptors.Descriptor
            internal_static_com_valvolor_protobuf_mMessage_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_valvolor_protobuf_mMessage_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_valvolor_protobuf_mMessageBody_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_valvolor_protobuf_mMessageBody_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_valvolor_protobuf_mCmdSet_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_valvolor_protobuf_mCmdSet_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_valvolor_protobuf_mCmdDrawText_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_valvolor_protobuf_mCmdDrawText_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_valvolor_protobuf_mCmdDrawLine_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_valvolor_protobuf_mCmdDrawLine_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        String[] descriptorData = {"\n\u000fIMMessage.proto\u0012\u0014com.izaodao.protobuf\"M\n\fmCmdDrawLine\u0012\r\n\u0005color\u0018\u0001 \u0001(\t\u0012\r\n\u0005index\u0018\u0002 \u0001(\u0005\u0012\u0011\n\tlineWidth\u0018\u0003 \u0001(\u0001\u0012\f\n\u0004line\u0018\u0004 \u0003(\u0005\"\u0088\u0001\n\fmCmdDrawText\u0012\r\n\u0005index\u0018\u0001 \u0001(\u0005\u0012\u000e\n\u0006pointX\u0018\u0002 \u0001(\u0005\u0012\u000e\n\u0006pointY\u0018\u0003 \u0001(\u0005\u0012\f\n\u0004text\u0018\u0004 \u0001(\t\u0012\u0014\n\ftextFontSize\u0018\u0005 \u0001(\u0005\u0012\u0012\n\ntextHeight\u0018\u0006 \u0001(\u0005\u0012\u0011\n\ttextWidth\u0018\u0007 \u0001(\u0005\"{\n\u0007mCmdSet\u00127\n\u000bcmdDrawText\u0018\u0001 \u0003(\u000b2\".com.izaodao.protobuf.mCmdDrawText\u00127\n\u000bcmdDrawLine\u0018\u0002 \u0003(\u000b2\".com.izaodao.protobuf.mCmdDrawLine\"\u00c5\u0001\n\fmMessageBody\u0012",
                "\u0013\n\u000bclassRoomId\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006fileId\u0018\u0002 \u0001(\u0005\u0012\u0010\n\bfileName\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007fileUrl\u0018\u0004 \u0001(\t\u0012\u0010\n\bfontSize\u0018\u0005 \u0001(\u0005\u0012\u000e\n\u0006height\u0018\u0006 \u0001(\u0005\u0012\r\n\u0005width\u0018\u0007 \u0001(\u0005\u0012\r\n\u0005index\u0018\b \u0001(\u0005\u0012-\n\u0006cmdSet\u0018\t \u0001(\u000b2\u001d.com.izaodao.protobuf.mCmdSet\"\u008b\u0001\n\bmMessage\u0012\u0012\n\nchatroomId\u0018\u0001 \u0001(\t\u0012\u000b\n\u0003cmd\u0018\u0002 \u0001(\t\u00127\n\u000bmessageBody\u0018\u0003 \u0001(\u000b2\".com.izaodao.protobuf.mMessageBody\u0012\u0013\n\u000brequestTime\u0018\u0004 \u0001(\u0003\u0012\u0010\n\bsourceId\u0018\u0005 \u0001(\u0005b\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        internal_static_com_valvolor_protobuf_mCmdDrawLine_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_com_valvolor_protobuf_mCmdDrawLine_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_valvolor_protobuf_mCmdDrawLine_descriptor,
                new String[] {
                        "Color", "Index", "LineWidth", "Line",
                });
        internal_static_com_valvolor_protobuf_mCmdDrawText_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_com_valvolor_protobuf_mCmdDrawText_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_valvolor_protobuf_mCmdDrawText_descriptor,
                new String[] {
                        "Index", "PointX", "PointY", "Text", "TextFontSize", "TextHeight", "TextWidth",
                });
        internal_static_com_valvolor_protobuf_mCmdSet_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_com_valvolor_protobuf_mCmdSet_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_valvolor_protobuf_mCmdSet_descriptor,
                new String[] {
                        "CmdDrawText", "CmdDrawLine",
                });
        internal_static_com_valvolor_protobuf_mMessageBody_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_com_valvolor_protobuf_mMessageBody_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_valvolor_protobuf_mMessageBody_descriptor,
                new String[] {
                        "ClassRoomId", "FileId", "FileName", "FileUrl", "FontSize", "Height", "Width", "Index", "CmdSet",
                });
        internal_static_com_valvolor_protobuf_mMessage_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_com_valvolor_protobuf_mMessage_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_valvolor_protobuf_mMessage_descriptor,
                new String[] {
                        "ChatroomId", "Cmd", "MessageBody", "RequestTime", "SourceId",
                });
    }

}
