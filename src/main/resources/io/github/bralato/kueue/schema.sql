-- The tables that generated/sql describes; apply once to an empty database.
CREATE TABLE topics (
    name       text                     NOT NULL PRIMARY KEY,
    partitions integer                  NOT NULL,
    created_at timestamp with time zone NOT NULL
);

CREATE TABLE consumer_groups (
    name       text                     NOT NULL PRIMARY KEY,
    version    integer                  NOT NULL,
    created_at timestamp with time zone NOT NULL,
    updated_at timestamp with time zone NOT NULL
);

CREATE TABLE topic_partitions (
    topic                 text                     NOT NULL REFERENCES topics (name),
    partition_index       integer                  NOT NULL,
    next_partition_offset integer                  NOT NULL,
    version               integer                  NOT NULL,
    created_at            timestamp with time zone NOT NULL,
    updated_at            timestamp with time zone NOT NULL,
    PRIMARY KEY (topic, partition_index)
);
CREATE INDEX topic_partitions_topic_idx ON topic_partitions (topic);

CREATE TABLE messages (
    id               uuid                     NOT NULL PRIMARY KEY,
    topic            text                     NOT NULL REFERENCES topics (name),
    partition_index  integer                  NOT NULL,
    partition_offset integer                  NOT NULL,
    key              text                     NOT NULL,
    message          text                     NOT NULL,
    created_at       timestamp with time zone NOT NULL
);
CREATE INDEX messages_topic_idx ON messages (topic);
CREATE UNIQUE INDEX messages_topic_partition_index ON messages (topic, partition_index, partition_offset);

CREATE TABLE consumer_group_leader_locks (
    group_name     text                     NOT NULL REFERENCES consumer_groups (name),
    topic          text                     NOT NULL REFERENCES topics (name),
    consumer_name  text                     NOT NULL,
    version        integer                  NOT NULL,
    created_at     timestamp with time zone NOT NULL,
    updated_at     timestamp with time zone NOT NULL,
    last_heartbeat timestamp with time zone NOT NULL,
    PRIMARY KEY (group_name, topic)
);
CREATE INDEX consumer_group_leader_locks_topic_idx ON consumer_group_leader_locks (topic);

CREATE TABLE connected_consumers (
    consumer_name       text                     NOT NULL,
    group_name          text                     NOT NULL REFERENCES consumer_groups (name),
    topic               text                     NOT NULL REFERENCES topics (name),
    assigned_partitions integer[]                NOT NULL,
    status              text                     NOT NULL,
    version             integer                  NOT NULL,
    created_at          timestamp with time zone NOT NULL,
    updated_at          timestamp with time zone NOT NULL,
    last_heartbeat      timestamp with time zone NOT NULL,
    PRIMARY KEY (group_name, topic, consumer_name)
);
CREATE INDEX connected_consumers_last_heartbeat_idx ON connected_consumers (last_heartbeat);
CREATE INDEX connected_consumers_topic_idx ON connected_consumers (topic);

CREATE TABLE committed_offsets (
    group_name       text                     NOT NULL REFERENCES consumer_groups (name),
    topic            text                     NOT NULL REFERENCES topics (name),
    partition_index  integer                  NOT NULL,
    partition_offset integer                  NOT NULL,
    version          integer                  NOT NULL,
    created_at       timestamp with time zone NOT NULL,
    updated_at       timestamp with time zone NOT NULL,
    PRIMARY KEY (group_name, topic, partition_index),
    FOREIGN KEY (topic, partition_index) REFERENCES topic_partitions (topic, partition_index)
);
CREATE INDEX committed_offsets_topic_partition_idx ON committed_offsets (topic, partition_index);
