<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>个人资料</title></head>
<body>
<h1>个人资料</h1>
<form method="post" action="/f/member/save">
<p>昵称 <input name="name" value="${member.name!}"></p>
<p>邮箱 <input name="email" value="${member.email!}"></p>
<p>性别 <select name="sex"><option value="0">女</option><option value="1"<#if (member.sex!0) == 1> selected</#if>>男</option></select></p>
<p>省份 <input name="province" value="${member.province!}"></p>
<p>城市 <input name="city" value="${member.city!}"></p>
<p><button>保存</button></p>
</form>
</body></html>
