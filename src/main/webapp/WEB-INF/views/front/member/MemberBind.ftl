<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>绑定账户</title></head>
<body>
<h1>${nickName!}，绑定已有账户</h1>
<p>来源 ${source}</p>
<#if message??><p>${message}</p></#if>
<form method="post" action="/f/oauth/bind">
<p>邮箱 <input name="email" value="${email!}"></p>
<p>密码 <input type="password" name="password"></p>
<p><button>绑定</button></p>
</form>
<a href="/f/oauth/direct_login.html">不绑定，直接登录</a>
</body></html>
