create table if not exists users (
	id bigint auto_increment primary key,
	no varchar(32) not null unique,
	name varchar(64),
	email varchar(128),
	password varchar(128),
	sex tinyint,
	province varchar(64),
	city varchar(64),
	headimg varchar(255),
	secret_key varchar(64),
	expires_date timestamp
);
create table if not exists accounts (
	id varchar(128) primary key,
	type tinyint not null,
	user_id bigint not null references users(id)
);
